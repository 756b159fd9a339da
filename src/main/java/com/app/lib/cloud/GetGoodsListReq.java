/*
 * Request for command 702 to the mall host for one page of goods, sending category, page and sort
 * under "c", "p" and "s".
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

public class GetGoodsListReq extends BaseRequest {
    private static final String TAG = "GetGoodsListReq";

    private GetGoodsListResp response;

    /**
     * 1级分类
     */
    private String category = "10001";
    /**
     * 页码，0为第一页
     */
    private String page = "0";
    /**
     * 排序
     */
    private String sort = "1d";

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The page travels as text, so a caller passes "2" rather than the int 2.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String getHost(){
        return AppConstants.MALL_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        // With no setter called, the request sends category "10001", page "0" (the first page) and
        // sort "1d".
        JSONObject json = new JSONObject();
        json.put("c", category);
        json.put("p", page);
        json.put("s", sort);
        return json;
    }

    @Override
    protected String getCmd() {
        return "702";
    }

    @Override
    public BaseResponse createResponse() {
        if (response == null) {
            response = new GetGoodsListResp();
        }
        return response;
    }

}
