/*
 * Request body with the same filter fields as FilterListReq1, except that a keyWord string takes
 * the place of id. The constructor forwards its arguments by position into Param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FilterListReq2 extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * action is the last argument here, whereas FilterListReq1 takes it before timeStamp. If the
     * two signatures are mixed up, the call still compiles wherever the types line up and the
     * values end up in the wrong fields.
     */
    public FilterListReq2(String keyword, String channelId, String secondChannelId, String region, String city, long lastRecordDate, String startTime, String endTime, String articlestatus,long timeStamp,long
            firstRecordDate,long firstTimeStamp,int action) {
        param=new Param(keyword,channelId, secondChannelId, region, city, lastRecordDate, startTime, endTime, articlestatus, timeStamp, firstRecordDate, firstTimeStamp,action);
    }

    class Param implements Serializable {
        @Expose
        public String keyWord;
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
        public long timeStamp;
        @Expose
        public long firstRecordDate;
        @Expose
        public long firstTimeStamp;
        @Expose
        public int action;
        /**
         * No constructor here assigns tag, so it keeps the int default of 0.
         */
        @Expose
        public int tag;

        /**
         * The keyword argument of the outer constructor arrives here as keyWord, and the remaining
         * values map one to one.
         */
        public Param(String keyWord, String channelId, String secondChannelId, String region, String city, long lastRecordDate, String startTime, String endTime, String articlestatus, long timeStamp, long
                firstRecordDate, long firstTimeStamp,int action) {
            this.keyWord=keyWord;
            this.channelId = channelId;
            this.secondChannelId = secondChannelId;
            this.region = region;
            this.city = city;
            this.lastRecordDate = lastRecordDate;
            this.startTime = startTime;
            this.endTime = endTime;
            this.articlestatus = articlestatus;
            this.timeStamp = timeStamp;
            this.firstRecordDate = firstRecordDate;
            this.firstTimeStamp = firstTimeStamp;
            this.action=action;
        }
    }
}
