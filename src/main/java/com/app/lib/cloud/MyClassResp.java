/*
 * Parses the response data JSON via Gson into a result whose cll list holds MyClass entries, null
 * when absent.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.MyClass;

import java.util.List;

public class MyClassResp extends BaseResponse {
	public class MyClassResult {
		public List<MyClass> cll;
	}

	public MyClassResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), MyClassResult.class);
	}
}
