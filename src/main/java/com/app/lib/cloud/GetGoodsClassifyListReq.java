/*
 * Request for command 701 to the mall host that sends the user type given to the constructor. Its
 * reply is one GetGoodsClassifyListResp, built on first use.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class GetGoodsClassifyListReq extends BaseRequest {
    private static final String TAG = "GetGoodsClassifyListReq";

    private GetGoodsClassifyListResp response;
    private String userType;

    public GetGoodsClassifyListReq(String userType) {
        this.userType=userType;
    }


    @Override
    public String getHost(){
        return AppConstants.MALL_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        // org.json's put removes the key when the value is null, so a null user type sends an
        // empty object.
        json.put("ut", userType);
        return json;
    }

    @Override
    protected String getCmd() {
        return "701";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new GetGoodsClassifyListResp();
        }
        return response;
    }

}
