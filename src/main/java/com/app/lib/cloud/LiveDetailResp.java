/*
 * Turns the parsed payload into a LiveResult with Gson; parse must have run first.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.LiveResult;

public class LiveDetailResp extends BaseResponse {

    public LiveResult parseLive(){
        Gson gson = new Gson();
        LiveResult liveResult = gson.fromJson(getDataJson().toString(), LiveResult.class);
        return liveResult;
    }
}
