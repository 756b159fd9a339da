/*
 * Request for command 704 to the mall host for the comments on one product, with the goods id
 * under "g" and the category id under "mcid".
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class GetGoodsCommentReq extends BaseRequest {
    private static final String TAG = "GetGoodsCommentReq";

    private GetGoodsCommentResp response;
    /**
     * 产品id
     */
    private String goodsId;
    /**
     * 二级分类id
     */
    private int categoryId = Integer.MAX_VALUE ;

    public void setGoodsId(String id) {
        goodsId = id;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    @Override
    public String getHost(){
        return AppConstants.MALL_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        JSONObject json = new JSONObject();
        // goodsId stays null until setGoodsId runs, and a null value leaves the "g" key out.
        json.put("g",goodsId);
        // Unless setCategoryId was called, the category sent is Integer.MAX_VALUE, 2147483647.
        json.put("mcid",categoryId);
        return json;
    }

    @Override
    protected String getCmd() {
        return "704";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new GetGoodsCommentResp();
        }
        return response;
    }

}
