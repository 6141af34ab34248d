/*
 * Wraps one string paging marker in Param as the body of a query for replies; the value is not
 * checked, so null is left out under Gson's defaults.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 查询评论我
 */
public class ReplyMeReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public ReplyMeReq(String lastRecordDate) {
        param = new Param(lastRecordDate);
    }

    class Param implements Serializable {
        @Expose
        public String lastRecordDate;

        public Param(String lastRecordDate) {
            this.lastRecordDate = lastRecordDate;
        }
    }
}
