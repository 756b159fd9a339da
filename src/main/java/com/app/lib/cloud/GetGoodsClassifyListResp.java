/*
 * Parses the response data JSON via Gson into a result whose cl list holds Classify entries. A
 * missing cl key leaves the list null.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.Classify;

import java.util.List;

public class GetGoodsClassifyListResp extends BaseResponse {
    public class GoodsClassifyListResult {
        public List<Classify> cl;
    }

    public GoodsClassifyListResult parseResult() {
        Gson gson = new Gson();
        return gson.fromJson(getDataJson().toString(), GoodsClassifyListResult.class);
    }
}
