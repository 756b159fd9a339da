/*
 * Live request on the info host whose command is the constructor type. Only TYPE_DOMAIN sends
 * param through Gson. Any other type makes createData return null, so BaseRequest sends an empty
 * "d" object and marks the data missing.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * 直播
 */

public class LiveReq extends BaseRequest {

    private static final String TAG = "LiveReq";
    public static final class LiveParam {
        public String domain;
    }
    public LiveParam param;
    /**
     * These double as the cmd: TYPE_ALL (every domain) is sent as "305" and TYPE_DOMAIN (the
     * domain in param) as "309".
     */
    public static final int TYPE_ALL = 305;
    public static final int TYPE_DOMAIN = 309;
    private int type;
    private LiveDetailResp resp;
    public LiveReq(int type) {
        this.type = type;
    }

    @Override
    public String getHost() {
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject jsonObject = null;
        Gson gson = null;
        // For example, new LiveReq(TYPE_ALL) never reads param, so it may stay null.
        switch (type) {
            case TYPE_DOMAIN:
                gson = new Gson();
                // With TYPE_DOMAIN a null param throws here, which turns the send into
                // notifyError.
                jsonObject = new JSONObject(gson.toJson(param));
                break;
            default:
                break;
        }
        return jsonObject;
    }

    @Override
    protected String getCmd() {
        return String.valueOf(type);
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new LiveDetailResp();
        }
        return resp;
    }
}
