/*
 * Request body that declares several listing fields but sets only channelId from its argument.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BannerNewsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public BannerNewsReq(String id) {
        param=new Param(id);
    }

    class Param implements Serializable {
        @Expose
        public String channelName;
        @Expose
        public String channelId;
        @Expose
        public int action;
        @Expose
        public long lastRecordDate;
        @Expose
        public int offset;

        /**
         * channelName stays null, and action, lastRecordDate and offset stay 0, because nothing
         * here assigns them.
         */
        public Param(String id) {
            this.channelId = id;
        }
    }
}
