/*
 * Parses the response data JSON via Gson into a result holding one string field, cstr.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;

public class CourseFreeResp extends BaseResponse {
	public class CourseFreeResult {
		public String cstr;
	}

	public CourseFreeResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), CourseFreeResult.class);
	}
}
