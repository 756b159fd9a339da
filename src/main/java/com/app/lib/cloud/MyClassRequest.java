/*
 * Request with no payload. It points at the course host rather than the inherited one and keeps
 * one response object across calls.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

/**
 * 我的班级请求
 */
public class MyClassRequest extends BaseRequest {

    private static final String REQUEST_NAME = "MyClassReq";

    private MyClassResp myClassResp;

    @Override
    public String getHost() {
        return AppConstants.COURSE_BASE_URL;
    }

    /**
     * Returns null, so no data object is built for this command.
     */
    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "505";
    }

    /**
     * Created lazily once, and every later call returns the same instance.
     */
    @Override
    public BaseResponse createResponse() {
        if(myClassResp == null) {
            myClassResp = new MyClassResp();
        }
        return this.myClassResp;
    }
}
