/*
 * Request for command 105 with no data fields and no getHost override; its one UserInfoResp is
 * built on the first createResponse call.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

public class UserInfoReq extends BaseRequest {

    private UserInfoResp response;

    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "105";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new UserInfoResp();
        }
        return response;
    }
}
