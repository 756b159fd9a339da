/*
 * Sends phone and hot400 from param with command "111" to the host inherited from BaseRequest. Its
 * response object is a UserInfoResp, created once and reused.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import org.json.JSONObject;

public class FreeCallReq extends BaseRequest {
    private static final String TAG = "FreeCallReq";
    public static final class Param {
        public String phone;
        public String hot400;
    }
    public Param param;
    public String callId;
    private UserInfoResp resp;
    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param makes JSONObject throw, so the send is reported as an error.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "111";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new UserInfoResp();
        }
        return resp;
    }
}
