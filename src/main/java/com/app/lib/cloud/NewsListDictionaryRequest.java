/*
 * Sends the news list parameters by serialising a Gson bean into the payload. It targets the info
 * host and reuses one lazily built response object.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.bean.GNewsListParam;

import org.json.JSONObject;

/**
 * 新闻列表 字典
 */
public class NewsListDictionaryRequest extends BaseRequest {

    private static final String REQUEST_NAME = "NewsListDictionaryReq";

    private NewsListResp newsListResp;

    public GNewsListParam newsListParam;

    @Override
    public String getHost() {
        return AppConstants.INFO_BASE_URL;
    }

    @Override
    protected JSONObject createData() throws Exception {
        return new JSONObject(new Gson().toJson(newsListParam));
    }

    @Override
    protected String getCmd() {
        return "302";
    }

    @Override
    public BaseResponse createResponse() {
        if (newsListResp == null) {
            newsListResp = new NewsListResp();
        }
        return this.newsListResp;
    }
}
