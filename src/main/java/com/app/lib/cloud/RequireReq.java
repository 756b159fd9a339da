/*
 * Request whose command code is the type given to the constructor, "101" or "112". The data it
 * sends depends on that type.
 */
package com.app.lib.cloud;

import android.text.TextUtils;

import org.json.JSONObject;

public class RequireReq extends BaseRequest {

    public static final String TYPE_101 = "101";
    public static final String TYPE_112 = "112";

    private static final String REQUIRE_KEY = "reqstr";

    public String require;

    private String requireType;

    private RequireResp response;

    public RequireReq(String type) {
        requireType = type;
    }

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject result = null;
        // Type "101" puts "reqstr" as null, which org.json treats as a removal, so it sends an
        // empty object. Type "112" builds an object only when require is non-empty. In every other
        // case, like any other type, it returns null.
        switch (requireType) {
            case TYPE_101:
                result = new JSONObject();
                result.put(REQUIRE_KEY, null);
                break;

            case TYPE_112:
                if (!TextUtils.isEmpty(require)) {
                    result = new JSONObject();
                    result.put(REQUIRE_KEY, require);
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected String getCmd() {
        // The constructor's type is also the command, so new RequireReq(TYPE_112) is sent as
        // command 112.
        return requireType;
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new RequireResp();
        }
        return response;
    }
}
