/*
 * Request for command 103 that sends the public phone field under "phone" and has no getHost
 * override; a null phone leaves the key out.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

public class PhoneReq extends BaseRequest {

    private static final String KEY_PHONE = "phone";

    public String phone;

    private PhoneResp response;

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        json.put(KEY_PHONE, phone);
        return json;
    }

    @Override
    protected String getCmd() {
        return "103";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new PhoneResp();
        }
        return response;
    }
}
