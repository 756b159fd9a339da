/*
 * Parses the response data JSON via Gson into photo list pl and aid. Gson fills the private fields
 * directly, and the accessors let callers read or replace them afterwards.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.core.bean.Photo;

import java.util.List;

/**
 * 直播照片
 */

public class LivePhotoResp extends BaseResponse {
    public class LivePhotoResult {
        private List<Photo> pl;

        private String aid;

        public List<Photo> getPl() {
            return pl;
        }

        public void setPl(List<Photo> pl) {
            this.pl = pl;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public LivePhotoResult parseResult() {
        Gson gson = new Gson();
        return gson.fromJson(getDataJson().toString(), LivePhotoResult.class);
    }
}
