/*
 * Request for command 304 to the info host with no data fields; its reply is a GMarkResp, built on
 * first use and returned on every later call.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class GMarkReq extends BaseRequest {
    private static final String TAG = "GMarkReq";

    private GMarkResp response;

    @Override
    public String getHost(){
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {return null;}

    @Override
    protected String getCmd() {
        return "304";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new GMarkResp();
        }
        return response;
    }
}
