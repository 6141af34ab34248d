/*
 * Request body with one int offset under param; it has the same layout as AlreadyGeReq and
 * MyMediaReq.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GeNewsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public GeNewsReq(int offset) {
        param=new Param(offset);
    }

    class Param implements Serializable {
        @Expose
        public int offset;

        /**
         * The offset is stored unchecked.
         */
        public Param(int offset) {
            this.offset = offset;
        }
    }
}
