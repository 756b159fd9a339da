/*
 * Request for command 106 that sends the nick, sex, birth and loc of the public MyUserInfo, each
 * put only when its getter returns non-null.
 */
package com.app.lib.cloud;

import com.xs.lib.db.entity.MyUserInfo;

import org.json.JSONObject;

public class SetUserInfoReq extends BaseRequest {
    private static final String TAG = "SUserInfoReq";

    public static final String KEY_UID = "uid";
    public static final String KEY_NICK = "nick";
    public static final String KEY_SEX = "sex";
    public static final String KEY_AV = "av";
    public static final String KEY_UT = "ut";//用户类型
    public static final String KEY_BIRTH = "birth";//生日
    public static final String KEY_LOC = "loc";//地址
    public static final String KEY_PHONE = "phone";

    public MyUserInfo userInfo;

    private SetUserInfoResp response;

    @Override
    protected JSONObject createData() throws Exception {
        // userInfo must be set before this runs. The uid, av, ut and phone keys are declared but
        // never put here, and an info whose four getters all return null sends an empty object.
        JSONObject json = new JSONObject();
        if (userInfo.getNick() != null) json.put(KEY_NICK, userInfo.getNick());
        if (userInfo.getSex() != null) json.put(KEY_SEX, userInfo.getSex());
        if (userInfo.getBirth() != null) json.put(KEY_BIRTH, userInfo.getBirth());
        if (userInfo.getLoc() != null) json.put(KEY_LOC, userInfo.getLoc());
        return json;
    }

    @Override
    protected String getCmd() {
        return "106";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new SetUserInfoResp();
        }
        return response;
    }
}
