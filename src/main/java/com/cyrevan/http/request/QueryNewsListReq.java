/*
 * Builds a news-list query from an action code, a long paging timestamp, city, channel id and
 * name, type and an extra offset, all copied into Param. The six-argument constructor builds the
 * same Param with offset fixed at 0, so the two constructors differ only in that value.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 查询列表
 */
public class QueryNewsListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QueryNewsListReq(int action,long lastRecordDate,String cityCode,String channelId,String channelName,String type,int offset) {
        param = new Param(action,lastRecordDate,cityCode,channelId,channelName,type,offset);
    }

    /**
     * Equivalent to the full constructor with offset 0; for example (1, t, c, id, name, type)
     * sends offset 0 alongside the other six values.
     */
    public QueryNewsListReq(int action,long lastRecordDate,String cityCode,String channelId,String channelName,String type) {
        param = new Param(action,lastRecordDate,cityCode,channelId,channelName,type,0);
    }


    class Param implements Serializable {
        @Expose
        public int action;
        /**
         * A primitive long, so a caller with no marker must still pass a number such as 0; null
         * cannot be expressed here.
         */
        @Expose
        public long lastRecordDate;
        @Expose
        public String cityCode;
        @Expose
        public String channelId;
        @Expose
        public String channelName;
        @Expose
        public String type;
        /**
         * 扩展参数    可用于  供求信息列表查询的类型筛选    0代表所有    其他参见  SearchItem 常量描述
         */
        @Expose
        public int offset;

        public Param(int action, long lastRecordDate, String cityCode, String channelId, String channelName
                , String type, int offset) {
            this.action = action;
            this.lastRecordDate = lastRecordDate;
            this.cityCode = cityCode;
            this.channelId = channelId;
            this.channelName = channelName;
            this.type = type;
            this.offset = offset;
        }
    }
}
