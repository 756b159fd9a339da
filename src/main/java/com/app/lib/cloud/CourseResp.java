/*
 * Converts the stored payload into a CourseResult with Gson, after parse has filled it in.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.CourseResult;

public class CourseResp extends BaseResponse {

    public CourseResult parseCourse(){
        Gson gson = new Gson();
        CourseResult result = gson.fromJson(getDataJson().toString(), CourseResult.class);
        return result;
    }
}
