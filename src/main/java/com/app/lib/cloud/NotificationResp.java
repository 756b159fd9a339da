/*
 * Parses the response data JSON via Gson into a result whose nll list holds NotificationBean
 * entries, null when absent.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.NotificationBean;

import java.util.List;

public class NotificationResp extends BaseResponse {

	public class NotificationResult {
		public List<NotificationBean> nll;
	}

	public NotificationResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), NotificationResult.class);
	}
}
