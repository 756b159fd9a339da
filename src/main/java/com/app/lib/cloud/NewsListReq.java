/*
 * Request for command 301 to the info host. Its data is the public GNewsListParam, written out by
 * Gson and parsed back into a JSONObject, and its reply is a NewsListResp built on first use.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.GNewsListParam;
import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class NewsListReq extends BaseRequest {
    private static final String TAG = "NewsListReq";

    public GNewsListParam param;

    private NewsListResp response;

    @Override
    public String getHost(){
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // Gson writes a null param as the text "null", which the JSONObject constructor rejects,
        // so param must be set first.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "301";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new NewsListResp();
        }
        return response;
    }
}
