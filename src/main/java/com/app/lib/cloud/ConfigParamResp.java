/*
 * Maps the parsed payload onto a ConfigParam with Gson; call it only after parse has run, since
 * the payload is set there.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.ConfigParam;

public class ConfigParamResp extends BaseResponse {
    private static final String TAG = "ConfigParamResp";

    public ConfigParam parseConfigParam(){
        Gson gson = new Gson();
        ConfigParam configParam = gson.fromJson(getDataJson().toString(), ConfigParam.class);

        return configParam;
    }
}
