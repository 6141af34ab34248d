/*
 * Request body holding one int getcount under param, with no range check on the value.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsLikeReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public NewsLikeReq(int getcount) {
        param=new Param(getcount);
    }

    class Param implements Serializable {
        @Expose
        public int getcount;

        public Param(int getcount) {
            this.getcount = getcount;
        }
    }
}
