/*
 * Builds an event-list query from a city code and a paging timestamp, both copied straight into
 * Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryEventListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QueryEventListReq(String cityCode, Long lastRecordDate) {
         param = new Param(cityCode,lastRecordDate);
    }

    class Param implements Serializable {
        @Expose
        public String cityCode;
        /**
         * Boxed Long, so null is accepted and, under Gson's default settings, drops the key from
         * the JSON instead of sending 0.
         */
        @Expose
        public Long lastRecordDate;

        public Param(String cityCode, Long lastRecordDate) {
            this.cityCode = cityCode;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
