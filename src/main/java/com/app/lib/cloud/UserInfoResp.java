/*
 * Maps the payload stored by parse onto a MyUserInfo through Gson, so call it only after parse.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.MyUserInfo;

public class UserInfoResp extends BaseResponse {
    private static final String TAG = "UserInfoResp";

    public MyUserInfo parseUserInfo(){
        Gson gson = new Gson();
        MyUserInfo userInfo = gson.fromJson(getDataJson().toString(), MyUserInfo.class);
        return userInfo;
    }
}
