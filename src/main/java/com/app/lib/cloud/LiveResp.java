/*
 * Maps the payload stored by parse onto a LiveResult, the same way the detail reply does.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.LiveResult;

public class LiveResp extends BaseResponse {

	public LiveResult parseLive(){
		Gson gson = new Gson();
		LiveResult liveResult = gson.fromJson(getDataJson().toString(), LiveResult.class);
		return liveResult;
	}
}
