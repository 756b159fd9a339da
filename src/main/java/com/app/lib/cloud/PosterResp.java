/*
 * Parses the response data JSON via Gson into post p and its floor list fl. Gson sets the private
 * fields directly, and keys missing from the data leave them null.
 */
package com.app.lib.cloud;

import com.google.gson.Gson;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Poster;

import java.util.List;

public class PosterResp extends BaseResponse {

    public class PosterResult {
        private Poster p;
        private List<Floor> fl;

        public Poster getP() {
            return p;
        }

        public void setP(Poster p) {
            this.p = p;
        }

        public List<Floor> getFl() {
            return fl;
        }

        public void setFl(List<Floor> fl) {
            this.fl = fl;
        }
    }


    public PosterResult parseResult() {
        Gson gson = new Gson();
        return gson.fromJson(getDataJson().toString(), PosterResult.class);
    }
}
