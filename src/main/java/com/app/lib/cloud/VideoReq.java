/*
 * Request for command 308 to the info host. Its data is a Param holding vid, turned into JSON by
 * Gson, and a null vid leaves the object empty. Its reply is a VideoResp built on first use.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class VideoReq extends BaseRequest {
    private static final String TAG = "VideoReq";

    public Param param;

    private VideoResp response;

    @Override
    public String getHost(){
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "308";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new VideoResp();
        }
        return response;
    }

    public static final class Param {
        public String vid;
    }
}
