/*
 * Payload-free request sent to the course host. Its response object is built on first use and then
 * shared.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

/**
 * 我的课程请求
 */
public class MyCourseRequest extends BaseRequest {

    private static final String REQUEST_NAME = "MyCourseReq";

    private MyCourseResp myCourseResp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "502";
    }

    @Override
    public BaseResponse createResponse() {
        if (myCourseResp == null) {
            myCourseResp = new MyCourseResp();
        }
        return this.myCourseResp;
    }
}
