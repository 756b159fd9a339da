/*
 * Lists live items from the info host. The constructor type is itself the command. Param is
 * serialized by Gson into "d". c defaults to "20", so it is sent unless set to null, while the
 * other fields appear only when set.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * 直播列表
 */

public class LiveListReq extends BaseRequest {
    private static final String TAG = "LiveListReq";
    public static final int TYPE_LIST_ALL = 306;
    public static final int TYPE_LIST_DOMAIN = 310;
    private int type;

    public static final class Param {
        /**
         * Gson skips static fields, so these constants never reach the request themselves. A
         * caller must copy one into an instance field such as idx or tp.
         */
        public static final String REFRESH = "1";
        public static final String LOADMORE = "2";
        public String idx;
        public String at;
        public String domain;
        public String tp;
        public static final String TYPE_LIVE_ALBUM = "1";
        public static final String TYPE_LIVE_CASE = "2";
        public static final String TYPE_LIVE_VIDEO = "3";
        public String c = "20";

    }
    public Param param;
    private LiveResp resp;

    /**
     * The type should be TYPE_LIST_ALL or TYPE_LIST_DOMAIN. Any other int is sent unchanged as the
     * cmd.
     */
    public LiveListReq(int type) {
        this.type = type;
    }

    @Override
    public String getHost() {
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        // For example, TYPE_LIST_DOMAIN yields the command "310".
        return String.valueOf(type);
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new LiveResp();
        }
        return resp;
    }
}
