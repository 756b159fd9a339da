/*
 * Parses the response data JSON via Gson into post list pl plus the bf and ts strings. Gson fills
 * the private fields by name, not through the setters. Any key absent from the data leaves its
 * field null.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.PosterList;

import java.util.List;

/**
 * @类描述：帖子列表的响应数据
 */
public class PosterListResp extends BaseResponse {

    public class PosterListResult {
        private List<PosterList> pl;
        private String bf;

        private String ts;

        public List<PosterList> getPl() {
            return pl;
        }

        public void setPl(List<PosterList> pl) {
            this.pl = pl;
        }

        public String getBf() {
            return bf;
        }

        public void setBf(String bf) {
            this.bf = bf;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }


    }



    /**
     * Each call parses getDataJson() afresh, so repeated calls return new objects.
     */
    public PosterListResult parseResult() {
        Gson gson = new Gson();
        return gson.fromJson(getDataJson().toString(), PosterListResult.class);
    }
}
