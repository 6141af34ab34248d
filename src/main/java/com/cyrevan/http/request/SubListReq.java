/*
 * Builds a list query body from a channel id, an action code and four long values (first and last
 * record dates, first and current timestamps), copied into Param in constructor order. The four
 * longs share one type, so swapped arguments compile and are sent unnoticed; for example (id, 1,
 * a, b, c, d) sets firstRecordDate a, lastRecordDate b, firstTimeStamp c and timeStamp d.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用于获取订阅等列表数据
 */
public class SubListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public SubListReq(String channelId, int action, long firstRecordDate, long lastRecordDate, long firstTimeStamp, long timeStamp) {
        param = new Param(channelId,action,firstRecordDate,lastRecordDate,firstTimeStamp,timeStamp);

     }
    class Param implements Serializable {

        @Expose
        public String channelId;
        @Expose
        public int action;
        @Expose
        public long firstRecordDate;
        @Expose
        public long lastRecordDate;
        @Expose
        public long firstTimeStamp;
        @Expose
        public long timeStamp;

        public Param(String channelId, int action, long firstRecordDate, long lastRecordDate, long firstTimeStamp, long timeStamp) {
            this.channelId = channelId;
            this.action = action;
            this.firstRecordDate = firstRecordDate;
            this.lastRecordDate = lastRecordDate;
            this.firstTimeStamp = firstTimeStamp;
            this.timeStamp = timeStamp;
        }
    }
}
