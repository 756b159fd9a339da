/*
 * Requests a post list from the forum host with command "401", sending ts, mid, si and ei from
 * param. The PosterListResp is created once and reused across sends.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * @类描述：帖子列表请求
 */
public class PosterListReq extends BaseRequest {

    private static final String TAG = "PosterListReq";

    public PostListParam param;
    private PosterListResp resp;

    @Override
    public String getHost() {
        return AppConstants.FORUM_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param throws here, so send ends in notifyError.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "401";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new PosterListResp();
        }
        return resp;
    }

    /**
     * Field names become the JSON keys in "d", and unset ones are left out by Gson.
     */
    public static final class PostListParam {
        public String ts;
        public String mid;
        public String si;
        public String ei;
    }
}
