/*
 * Request body for a coupon list within one category: the constructor stores the category id and a
 * paging marker in Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryCouponSingleListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public QueryCouponSingleListReq(String cateId, String lastRecordDate) {
        param = new Param(cateId,lastRecordDate);
    }

    class Param implements Serializable {
        @Expose
        public String cateId;
        /**
         * Kept as a string and passed through unchanged; nothing here parses it or fills in a
         * default.
         */
        @Expose
        public String lastRecordDate;

        public Param(String cateId, String lastRecordDate) {
            this.cateId = cateId;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
