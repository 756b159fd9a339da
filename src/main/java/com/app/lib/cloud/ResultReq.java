/*
 * Request for command 113 that puts the public result string under "r" and has no getHost
 * override; a null result leaves the key out.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

public class ResultReq extends BaseRequest {
    public String result;

    private ResultResp response;

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        json.put("r", result);
        return json;
    }

    @Override
    protected String getCmd() {
        return "113";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new ResultResp();
        }
        return response;
    }

}
