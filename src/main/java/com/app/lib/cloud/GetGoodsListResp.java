/*
 * Parses the response data JSON via Gson into a result whose gl list holds Goods entries, null
 * when absent.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.Goods;

import java.util.List;

public class GetGoodsListResp extends BaseResponse {
	public class GoodsListResult {
		public List<Goods> gl;
	}

	public GoodsListResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), GoodsListResult.class);
	}
}
