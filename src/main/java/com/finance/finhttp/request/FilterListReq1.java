/*
 * Request body holding list filters and position markers: id, two channel ids, region, city, a
 * time range given as strings, articlestatus, action, tag and four long markers. The constructor
 * forwards every argument, in order, into a nested Param that mirrors it field for field.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterListReq1 extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Argument order matters because many neighbours share a type: here action sits between
     * articlestatus and timeStamp, while FilterListReq2 takes it last. Swapping two longs or two
     * Strings still compiles but fills the wrong fields, for example lastRecordDate with
     * firstRecordDate.
     */
    public FilterListReq1(String id,String channelId, String secondChannelId, String region, String city, long lastRecordDate, String startTime, String endTime, String articlestatus,int action,long timeStamp,long
            firstRecordDate,long firstTimeStamp,int tag) {
        param=new Param(id,channelId, secondChannelId, region, city, lastRecordDate, startTime, endTime, articlestatus, action, timeStamp, firstRecordDate, firstTimeStamp,tag);
    }

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public String channelId;
        @Expose
        public String secondChannelId;
        @Expose
        public String region;
        @Expose
        public String city;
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
        @Expose
        public int tag;

        /**
         * Each argument lands in the field with the same name, none is checked, and tag comes from
         * the final argument.
         */
        public Param(String id, String channelId, String secondChannelId, String region, String city, long lastRecordDate, String startTime, String endTime, String articlestatus, int action, long timeStamp, long
                firstRecordDate, long firstTimeStamp,int tag) {
            this.id=id;
            this.channelId = channelId;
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
            this.tag=tag;
        }
    }
}
