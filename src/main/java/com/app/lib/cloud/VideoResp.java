/*
 * Converts the payload that parse stored into a VideoResult with Gson.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.VideoResult;

public class VideoResp extends BaseResponse {
    public VideoResult parseVideo(){
        Gson gson = new Gson();
        VideoResult result = gson.fromJson(getDataJson().toString(), VideoResult.class);
        return result;
    }
}
