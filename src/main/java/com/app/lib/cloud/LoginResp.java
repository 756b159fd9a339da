/*
 * Parses the response data JSON via Gson into a result with loginid, olduid and ut strings.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;

public class LoginResp extends BaseResponse {
	public class Result {
		public String loginid;
		public String olduid;
		public String ut;
	}

	public Result parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), Result.class);
	}
}
