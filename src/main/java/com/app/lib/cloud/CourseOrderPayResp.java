/*
 * Maps the parsed payload onto a CourseOrderPayResult through Gson; it needs parse to have stored
 * the payload already.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.CourseOrderPayResult;

public class CourseOrderPayResp extends BaseResponse {

    public CourseOrderPayResult parseCourseOrderPay(){
        Gson gson = new Gson();
        CourseOrderPayResult result = gson.fromJson(getDataJson().toString(), CourseOrderPayResult.class);
        return result;
    }
}
