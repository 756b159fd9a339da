/*
 * Parses the response data JSON via Gson into a result carrying the oid string.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;

public class CourseOrderResp extends BaseResponse {
	public class CourseOrderResult {
		public String oid;
	}

	public CourseOrderResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), CourseOrderResult.class);
	}
}
