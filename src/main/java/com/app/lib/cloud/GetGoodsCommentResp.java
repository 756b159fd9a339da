/*
 * Parses the response data JSON via Gson into a result whose cl list holds Comment entries, null
 * when absent.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.Comment;

import java.util.List;

public class GetGoodsCommentResp extends BaseResponse {
	public class CommentResult {
		public List<Comment> cl;
	}

	public CommentResult parseResult() {
		Gson gson = new Gson();
		return gson.fromJson(getDataJson().toString(), CommentResult.class);
	}
}
