/*
 * Sends the Gson JSON of param to the course host with command "507". The one response object is
 * made on first use and reused on later sends.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import org.json.JSONObject;

public class CourseOrderPayReq extends BaseRequest {
    private static final String TAG2 = "CourseOrderReq";

    public static final class CourseOrderPayParam {
        public String o;
    }

    public static final int PAY_TYPE_ONE = 1;
    public static final int PAY_TYPE_TWO = 2;

    public CourseOrderPayParam param;
    private CourseOrderPayResp resp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        Gson gson = new Gson();
        // A null param becomes the JSON literal null, which JSONObject rejects, so send ends in
        // notifyError. Set param first.
        return new JSONObject(gson.toJson(param));
    }

    @Override
    protected String getCmd() {
        return "507";
    }

    @Override
    public BaseResponse createResponse() {
        if (resp == null) {
            resp = new CourseOrderPayResp();
        }
        return resp;
    }
}
