/*
 * Reads the "tk" token from the parsed payload. It returns an empty string when there is no
 * payload, no such key, or the read fails.
 */
package com.app.lib.cloud;

import org.json.JSONException;
import org.json.JSONObject;

import com.xs.lib.core.util.LogUtil;

public class TokenResp extends BaseResponse {
	private static final String TAG = "TokenResResp";

	public static final String KEY_TOKEN = "tk";
    
    
    /**
     * 获取Token
     */
    public String getToken(){
    	String token = "";
    	JSONObject json = getDataJson();
    	if ( json != null && json.has(KEY_TOKEN) ){
    		try {
				token = json.getString(KEY_TOKEN);
			} catch (JSONException e) {
				LogUtil.logInfo(TAG, e.toString());
			}
    	}
    	return token;
    }
    
}
