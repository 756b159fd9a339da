/*
 * Maps the parsed payload's "rp" and "uid" strings into a UserRequireResult with Gson, after parse
 * has stored the payload.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;

public class RequireResp extends BaseResponse {

	public UserRequireResult parseUserRequire(){
		Gson gson = new Gson();
		UserRequireResult result = gson.fromJson(getDataJson().toString(), UserRequireResult.class);
		return result;
	}

	public class UserRequireResult {
        public String rp;
        public String uid;
    }
}
