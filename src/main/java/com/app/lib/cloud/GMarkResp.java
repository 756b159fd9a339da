/*
 * Reads the "iidstr" string from the parsed payload. It returns null when the key is absent or the
 * read fails.
 */
package com.app.lib.cloud;

import org.json.JSONException;

public class GMarkResp  extends  BaseResponse {
    public String getIid(){
        try {
            if( getDataJson().has("iidstr") ){
                return getDataJson().getString("iidstr");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }
}
