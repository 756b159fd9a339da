/*
 * Request for command 201, sent to the product host with no data fields; ConfigParamResp parses
 * its reply.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class ConfigParamReq extends BaseRequest {
    private static final String TAG = "ConfigParamReq";

    private ConfigParamResp response;

    @Override
    public String getHost(){
        return AppConstants.PRODUCT_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "201";
    }

    @Override
    public BaseResponse createResponse() {
        // Built on first use and kept, so every call on the same request returns the same response
        // object.
        if (response == null) {
            response = new ConfigParamResp();
        }
        return response;
    }

}
