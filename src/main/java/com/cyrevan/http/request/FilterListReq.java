/*
 * Builds a filter query for a list: channel ids and name, region and city, start and end times as
 * strings, an article status, an action, and four long record dates and timestamps, all nested in
 * one Param under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterListReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;

    /**
     * Thirteen values are passed in a fixed positional order that Param repeats; swapping two long
     * or two String arguments still compiles, so callers must keep this order.
     */
    public FilterListReq(String channelId,String channelName,String secondChannelId,String region,String city, long lastRecordDate,String
            startTime,String endTime,String articlestatus,int action,long
            timeStamp,long firstRecordDate,long firstTimeStamp){
        this.param = new Param(channelId,channelName,secondChannelId,region,city,lastRecordDate,startTime,endTime,articlestatus,action,timeStamp,firstRecordDate,firstTimeStamp);
    }
    class Param implements Serializable {

        /**
         * offset and type are never set by the constructor, so offset always goes out as 0 and
         * type as null, which Gson's default settings leave out.
         */
        @Expose
        public int offset;//页面偏移

        @Expose
        public String type;

        @Expose
        public String channelId;

        @Expose
        public String channelName;

        @Expose
        public String secondChannelId;

        @Expose
        public String region;

        @Expose
        public String city;

        /**
         * Unlike CustomListReq, each long argument is copied to the field of the same name.
         */
        @Expose
        public long lastRecordDate;

        @Expose
        public String startTime;

        @Expose
        public String endTime;

        @Expose
        public String articlestatus;

        @Expose
        public int action;

        @Expose
        public long timeStamp;

        @Expose
        public long firstRecordDate;

        @Expose
        public long firstTimeStamp;

        public Param(String channelId,String channelName,String secondChannelId,String region,String city, long lastRecordDate,String
                startTime,String endTime,String articlestatus,int action,long
                timeStamp,long firstRecordDate,long firstTimeStamp){
            this.channelId = channelId;
            this.channelName = channelName;
            this.secondChannelId = secondChannelId;
            this.region = region;
            this.city = city;
            this.lastRecordDate = lastRecordDate;
            this.startTime = startTime;
            this.endTime = endTime;
            this.articlestatus = articlestatus;
            this.action = action;
            this.timeStamp = timeStamp;
            this.firstRecordDate = firstRecordDate;
            this.firstTimeStamp = firstTimeStamp;
        }
    }
}
