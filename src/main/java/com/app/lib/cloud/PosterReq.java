/*
 * Requests one post from the forum host with command "402", sending pid, efid and sfid from param.
 * One PosterResp is created on first use and reused.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

/**
 * @类描述：帖子请求
 */
public class PosterReq extends BaseRequest {

    private static final String TAG = "PosterReq";

    public static final class PostParam {
        public String pid;
        public String efid;
        public String sfid;
    }

    public PostParam param;
    private PosterResp resp;

    @Override
    public String getHost() {
        return AppConstants.FORUM_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param throws here and the send is reported as an error; unset fields are omitted.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "402";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new PosterResp();
        }
        return resp;
    }
}
