/*
 * Asks the info host for the photos of one live item, sending aid from param with command "307".
 * The LivePhotoResp is created once and reused.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * 直播照片
 */

public class LivePhotoReq extends BaseRequest {

    private static final String TAG = "LivePhotoReq";
    public static final class Param {
        public String aid;
    }
    public Param param;
    private LivePhotoResp resp;
    @Override
    public String getHost() {
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param throws here and the send is reported as an error; a null aid is just left
        // out.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "307";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new LivePhotoResp();
        }
        return resp;
    }
}
