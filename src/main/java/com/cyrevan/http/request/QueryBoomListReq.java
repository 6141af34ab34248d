/*
 * Queries the boom list by channel and city code, with two int selectors, type and hotType, and a
 * lastRecordDate, all packed into Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类描述：查询爆料列表
 */
@SuppressWarnings("serial")
public class QueryBoomListReq extends CommonRequest implements Serializable
{

    @Expose
    public Param param;

    /**
     * type and hotType are both ints, and channelId and cityCode are both Strings, so swapping
     * either pair compiles and sends values under each other's keys.
     */
    public QueryBoomListReq(String channelId, long lastRecordDate,String cityCode,int type,int hotType)
    {
        this.param = new Param(channelId,lastRecordDate,cityCode,type,hotType);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String channelId, long lastRecordDate,String cityCode,int type,int hotType)
        {
            this.channelId = channelId;
            this.lastRecordDate = lastRecordDate;
            this.cityCode = cityCode;
            this.type = type;
            this.hotType = hotType;
        }

        @Expose
        public int type;

        @Expose
        public String channelId;

        @Expose
        public String cityCode;

        /**
         * Primitive long, so it is never null.
         */
        @Expose
        public long lastRecordDate;

        @Expose
        public int hotType;

    }
}
