/*
 * Request for command 303 to the info host. Its data is a MarkParam holding iid and mark, turned
 * into JSON by Gson, which leaves out null fields by default. Its reply type is NewsListResp,
 * built once per request.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class SMarkReq extends BaseRequest {
    private static final String TAG = "SMarkReq";

    public MarkParam param;

    private NewsListResp response;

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
        return "303";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new NewsListResp();
        }
        return response;
    }

    public static final class MarkParam {
        public String iid;
        public String mark;
    }
}
