/*
 * Wraps a tipoffId, an int type and free-text content in one Param under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomReportReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;


    public BoomReportReq(String tipoffId,int type,String content) {
        this.param = new Param(tipoffId,type,content);
    }
    class Param implements Serializable {

        @Expose
        public String tipoffId;

        /**
         * type is a primitive int, so it always appears in the output, even as 0, while String
         * fields that are null are left out under Gson's default settings.
         */
        @Expose
        public int type;

        @Expose
        public String content;

        public Param(String tipoffId,int type,String content) {
            this.tipoffId = tipoffId;
            this.type = type;
            this.content = content;
        }
    }
}
