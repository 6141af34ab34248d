/*
 * Request body pairing a host string with a type string under param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaNewsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Both values are Strings and neither is checked, so a call that swaps host and type still
     * compiles.
     */
    public MediaNewsReq(String host, String type) {
        param=new Param(host, type);
    }

    class Param implements Serializable {
        @Expose
        public String host;
        @Expose
        public String type;

        public Param(String host, String type) {
            this.host = host;
            this.type = type;
        }
    }
}
