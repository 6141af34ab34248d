/*
 * Carries the parameters for loading a custom list: a customId, an int tag, four long record dates
 * or timestamps and an int action, all nested in one Param under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomListReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;

    public CustomListReq(String customId, int tag, long lastRecordDate, long messageoffset, long timeStamp, long firstRecordDate, int action) {
        this.param = new Param(customId, tag, lastRecordDate, messageoffset, timeStamp, firstRecordDate, action);
    }

    class Param implements Serializable {

        @Expose
        public String customId;

        @Expose
        public int tag;

        /**
         * The long and int fields are primitives, so they are always written, even as 0, unlike
         * customId, which Gson's default settings leave out when it is null.
         */
        @Expose
        public long timeStamp;

        @Expose
        public long firstRecordDate;

        @Expose
        public long firstTimeStamp;

        @Expose
        public long lastRecordDate;

        @Expose
        public int action;

        public Param(String customId, int tag, long lastRecordDate, long messageoffset, long timeStamp, long firstRecordDate, int action) {
            this.customId = customId;
            this.tag = tag;
            this.timeStamp = lastRecordDate;
            this.firstRecordDate = messageoffset;
            this.firstTimeStamp = timeStamp;
            this.lastRecordDate = firstRecordDate;
            this.action = action;
        }
    }
}
