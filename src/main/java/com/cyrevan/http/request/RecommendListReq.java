/*
 * Builds the body for a related-items query from newsId, purchasingUnitId, agencyId, winUnitId and
 * tag, copied into Param in that order. All five are plain strings; any of them may be null, and
 * Gson's default settings then leave that key out of the JSON.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 相关推荐
 */
public class RecommendListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public RecommendListReq(String newsId, String purchasingUnitId, String agencyId, String winUnitId, String tag) {
        param = new Param(newsId,purchasingUnitId,agencyId,winUnitId,tag);
    }

    class Param implements Serializable {
        @Expose
        public String newsId;
        @Expose
        public String purchasingUnitId;
        @Expose
        public String agencyId;
        @Expose
        public String winUnitId;
        @Expose
        public String tag;

        public Param(String newsId, String purchasingUnitId, String agencyId, String winUnitId, String tag) {
            this.newsId = newsId;
            this.purchasingUnitId = purchasingUnitId;
            this.agencyId = agencyId;
            this.winUnitId = winUnitId;
            this.tag = tag;
        }
    }
}
