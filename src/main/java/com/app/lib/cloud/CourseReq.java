/*
 * Sends the six strings of param to the course host with command "501". One CourseResp is created
 * lazily and reused for every send.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

public class CourseReq extends BaseRequest {
    private static final String TAG = "CourseReq";

    public static final class CourseParam {
        public String tut;
        public String mut;
        public String dut;
        public String sut;
        public String cut;
        public String clut;
    }

    public CourseParam param;
    private CourseResp resp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // Unset fields are omitted by Gson, while a null param throws here, which turns the send
        // into notifyError.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "501";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new CourseResp();
        }
        return resp;
    }
}
