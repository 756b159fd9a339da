/*
 * Parses the response data JSON via Gson into infolist, a list of News, and maxiid. Gson fills the
 * private fields from keys of the same names, and missing keys stay null.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.News;

import java.util.List;

public class NewsListResp extends BaseResponse {
	public class NewsResult {
		private List<News> infolist;
		
		private String maxiid;
		
		public List<News> getInfolist() {
			return infolist;
		}

		public void setInfolist(List<News> infolist) {
			this.infolist = infolist;
		}

		public String getMaxiid() {
			return maxiid;
		}

		public void setMaxiid(String maxiid) {
			this.maxiid = maxiid;
		}

	}

	public NewsResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), NewsResult.class);
	}
}
