/*
 * Builds a notice query body from a string paging marker and a noticeId, held in Param in that
 * order.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 系统通知
 */
public class SystemNotifyReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    /**
     * Argument order is lastRecordDate then noticeId; both are strings, so a swap compiles without
     * error.
     */
    public SystemNotifyReq(String lastRecordDate, String noticeId) {
        param = new Param(lastRecordDate,noticeId);
    }

    class Param implements Serializable {

        @Expose
        public String lastRecordDate;

        @Expose
        public String noticeId;

        public Param(String lastRecordDate, String noticeId) {
            this.lastRecordDate = lastRecordDate;
            this.noticeId = noticeId;
        }

    }


}
