/*
 * Request without a payload that overrides the host with the info service address. It keeps one
 * response object for its lifetime.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;

import org.json.JSONObject;

/**
 * 新闻banner请求
 */
public class NewsBannerRequest extends BaseRequest {

    private static final String REQUEST_NAME = "NewsBannerReq";

    private NewsBannerResp newsBannerResp;

    @Override
    public String getHost() {
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        return null;
    }

    @Override
    protected String getCmd() {
        return "311";
    }

    @Override
    public BaseResponse createResponse() {
        if (newsBannerResp == null) {
            newsBannerResp = new NewsBannerResp();
        }
        return this.newsBannerResp;
    }
}
