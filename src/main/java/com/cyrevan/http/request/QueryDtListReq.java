/*
 * Packs six list-query parameters into Param for serialization: channel, city, two integer
 * selectors and a classification id, plus a long paging marker. The constructor does no checking.
 * Null strings stay null and are left out of the JSON under Gson's default null handling, while
 * the int and long fields are always written, as 0 if the caller passes 0.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用于获取订阅等列表数据
 */
public class QueryDtListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
     public QueryDtListReq(String channelId,long lastRecordDate
            ,String cityCode, int type,int hotType, String classificId) {
        param = new Param(channelId,lastRecordDate,cityCode,type,hotType,classificId);
     }

    class Param implements Serializable {

        @Expose
        public String channelId;
        @Expose
        public long lastRecordDate;
        @Expose
        public String cityCode;
        @Expose
        public int type;
        @Expose
        public int hotType;
        @Expose
        public String classificId;

        public Param(String channelId, long lastRecordDate, String cityCode, int type,int hotType, String classificId) {
            this.channelId = channelId;
            this.lastRecordDate = lastRecordDate;
            this.cityCode = cityCode;
            this.type = type;
            this.hotType = hotType;
            this.classificId = classificId;
        }
    }
}
