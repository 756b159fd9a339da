/*
 * Request for command 605 to the course host with no data fields; the NotificationResp made on the
 * first createResponse call is returned every time.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class NotificationReq extends BaseRequest {
    private static final String TAG = "NotificationReq";

    private NotificationResp response;

    @Override
    public String getHost(){
        return AppConstants.COURSE_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "605";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new NotificationResp();
        }
        return response;
    }

}
