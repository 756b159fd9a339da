/*
 * Request for command 405 to the forum host that sends the public likeId under "p". createData
 * reads the field when it is called, so set likeId first; a null value leaves "p" out.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class LikeReq extends BaseRequest {

    private static final String TAG = "LikeReq";
    public String likeId;

    private LikeResp response;

    @Override
    public String getHost(){
        return AppConstants.FORUM_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p", likeId);
        return jsonObject;
    }

    @Override
    protected String getCmd() {
        return "405";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new LikeResp();
        }
        return response;
    }

}
