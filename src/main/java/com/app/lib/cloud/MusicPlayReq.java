/*
 * Sends mid and t from param to the course host with command "504". One MusicPlayResponse is
 * created lazily and reused.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * @类描述：播放音乐请求
 */
public class MusicPlayReq extends BaseRequest {

    public static final class Param {
        public String mid;
        public String t;
    }

    private static final String TAG = "MusicPlayReq";

    public Param param;
    private MusicPlayResponse resp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param throws here, so send reports an error; unset mid or t are omitted from "d".
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "504";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new MusicPlayResponse();
        }
        return resp;
    }
}
