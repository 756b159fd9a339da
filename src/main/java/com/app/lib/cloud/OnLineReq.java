/*
 * Request for command 102 that sends the public online string under "online". It does not override
 * getHost, and a null value leaves the key out.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

public class OnLineReq extends BaseRequest {
    private static final String TAG = "OnLineReq";

    private static final String ONLINE_KEY = "online";

    public String online;

    private OnLineResp response;

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        json.put(ONLINE_KEY, online);
        return json;
    }

    @Override
    protected String getCmd() {
        return "102";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new OnLineResp();
        }
        return response;
    }
}
