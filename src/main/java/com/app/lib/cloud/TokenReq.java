/*
 * Request for command 107 that sends the token type under "tp". The type starts as "101" and can
 * be set to "401" or "402" through the public field. Its reply is a TokenResp built on first use.
 */
package com.app.lib.cloud;

import org.json.JSONObject;

/**
 * token请求
 */
public class TokenReq extends BaseRequest {
    private static final String TAG = "TokenResReq";

    public static final String TYPE_101 = "101";
    public static final String TYPE_401 = "401";
    public static final String TYPE_402 = "402";

    /**
     * 请求token的类型
     */
    public String type = TYPE_101;

    private TokenResp response;

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        json.put("tp", type);
        return json;
    }

    @Override
    protected String getCmd() {
        return "107";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new TokenResp();
        }
        return response;
    }
}
