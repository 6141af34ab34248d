/*
 * Builds the body for a single-item list query from an item id, a city code and a string paging
 * marker, all held in Param and passed through unchecked.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 *  单项招标列表
 */
public class QueryRecruitMentSingleReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    /**
     * Argument order matches Param's constructor: itemId, cityCode, lastRecordDate.
     */
    public QueryRecruitMentSingleReq(String itemId, String cityCode,  String lastRecordDate) {
        param = new Param(itemId,cityCode,lastRecordDate);
    }


    class Param implements Serializable {
        @Expose
        public String itemId;
        @Expose
        public String cityCode;
        @Expose
        public String lastRecordDate;

        public Param(String itemId, String cityCode,String lastRecordDate) {
            this.itemId = itemId;
            this.cityCode = cityCode;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
