/*
 * Sends a customId with an int tag nested under param. Because tag is primitive, a caller cannot
 * omit it: it is written even when 0.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CancelCustomReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;

    public CancelCustomReq(String customId,int tag) {
        this.param = new Param(customId,tag);
    }
    class Param implements Serializable {

        @Expose
        public String customId;

        @Expose
        public int tag;

        public Param(String customId,int tag) {
            this.customId = customId;
            this.tag = tag;
        }
    }
}
