/*
 * Parses the response data JSON via Gson into a result holding the cstr string, null when the key
 * is absent.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;

public class MyCourseResp extends BaseResponse {
	private static final String TAG = "MyCourseResp";

	public class MyCourseResult {
		public String cstr;
	}

	public MyCourseResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), MyCourseResult.class);
	}
}
