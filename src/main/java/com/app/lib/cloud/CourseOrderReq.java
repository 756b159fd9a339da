/*
 * Sends iid, t and c from param to the course host with command "506". The response object is
 * cached after first use.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

public class CourseOrderReq extends BaseRequest {
    private static final String TAG3 = "CourseOrderReq";

    public static final class CourseOrderParam {
        public String iid;
        public String t;
        public String c;
    }


    public CourseOrderParam param;
    private CourseOrderResp resp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // Gson leaves null fields out, so an unset iid, t or c is simply absent from the "d"
        // object.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "506";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new CourseOrderResp();
        }
        return resp;
    }
}
