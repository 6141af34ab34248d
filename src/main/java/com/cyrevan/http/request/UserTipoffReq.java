/*
 * Request body that sends a uid and a lastRecordDate under param. The constructor is the only
 * place that sets both values.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserTipoffReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public UserTipoffReq(String tipoffUid, long lastRecordDate) {
        param = new Param(tipoffUid, lastRecordDate);
    }

    class Param implements Serializable {

        @Expose
        public String tipoffUid;
        @Expose
        public long lastRecordDate;

        public Param(String tipoffUid, long lastRecordDate) {
            this.tipoffUid = tipoffUid;
            this.lastRecordDate = lastRecordDate;
        }
    }
}
