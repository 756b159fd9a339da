/*
 * Builds the login payload from three public string fields and pairs it with a single reusable
 * response object. Callers set phone, code and r before the request is sent.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

/**
 * 登录请求
 */
public class LoginRequest extends BaseRequest {

    private static final String CODE_KEY = "code";
    private static final String PHONE_KEY = "phone"; // 手机号
    private static final String R_KEY = "r";
    private static final String REQUEST_NAME = "LoginReq";

    public String code;
    public String phone;
    public String r;
    private LoginResp loginResp;

    /**
     * org.json drops a key whose value is null, so each key goes in only when its field is set.
     * For example, phone and r set with code null gives an object holding phone and r only.
     */
    @Override
    protected JSONObject createData() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put(PHONE_KEY, this.phone);
        obj.put(CODE_KEY, this.code);
        obj.put(R_KEY, this.r);
        return obj;
    }

    @Override
    protected String getCmd() {
        return "104";
    }

    @Override
    public BaseResponse createResponse() {
        // The response is created on the first call, and later calls return that same object.
        if (loginResp == null) {
            loginResp = new LoginResp();
        }
        return this.loginResp;
    }
}
