/*
 * Parses the response data JSON via Gson into a list of banners under the bl key. Gson maps the
 * field name rather than the accessors, so getBanners and setBanners only read and replace that
 * list.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.Bunner;

import java.util.List;

public class NewsBannerResp extends BaseResponse {
	public class NewsBannerResult {
		private List<Bunner> bl;
		public List<Bunner> getBanners() {
			return bl;
		}
		public void setBanners(List<Bunner> bl) {
			this.bl = bl;
		}

	}

	public NewsBannerResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), NewsBannerResult.class);
	}
}
