/*
 * Request for command 503 to the course host, with no data fields; its reply is one
 * CourseFreeResp, built on first use and reused afterwards.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class CourseFreeReq extends BaseRequest {

    private CourseFreeResp response;

    @Override
    public String getHost(){
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {return null;}

    @Override
    protected String getCmd() {
        return "503";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new CourseFreeResp();
        }
        return response;
    }
}
