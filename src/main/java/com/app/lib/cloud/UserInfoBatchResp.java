/*
 * Maps the parsed payload's "usrs" array into a list of UserInfo inside a UserInfoResult, using
 * Gson. The list stays null when the payload lacks that key.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.UserInfo;

import java.util.List;

public class UserInfoBatchResp extends BaseResponse {
    private static final String TAG = "UserInfoBatchResp";

    public UserInfoResult parseUserInfoBatch(){
        Gson gson = new Gson();
        UserInfoResult result = gson.fromJson(getDataJson().toString(), UserInfoResult.class);
        return result;
    }

    public class UserInfoResult {
        public List<UserInfo> usrs;
    }
}
