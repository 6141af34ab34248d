/*
 * Request body holding one int offset under param, kept exactly as the caller passes it.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AlreadyGeReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AlreadyGeReq(int offset) {
        param=new Param(offset);
    }

    class Param implements Serializable {
        @Expose
        public int offset;

        /**
         * No range check, so a negative offset is stored unchanged.
         */
        public Param(int offset) {
            this.offset = offset;
        }
    }
}
