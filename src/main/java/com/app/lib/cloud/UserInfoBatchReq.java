/*
 * Request for command 110 that sends the public uids string under "uidlist", with a lazily built
 * UserInfoBatchResp as its reply.
 */
package com.app.lib.cloud;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfoBatchReq extends BaseRequest {
    private static final String TAG = "UserInfoBatchReq";

    private static final String KEY_UIDLIST = "uidlist";

    public String uids;

    private UserInfoBatchResp response;

    @Override
    protected JSONObject createData() throws Exception {
        // A null or empty uids gives null data instead of an object, so no "uidlist" key is sent.
        JSONObject json = null;
        if ( !TextUtils.isEmpty(uids) ){
            json = new JSONObject();
            json.put(KEY_UIDLIST, uids);
        }
        return json;
    }

    @Override
    protected String getCmd() {
        return "110";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new UserInfoBatchResp();
        }
        return response;
    }
}
