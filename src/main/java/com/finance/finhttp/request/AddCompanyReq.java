/*
 * Request body sending one shareId under param, filled from the constructor argument.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddCompanyReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AddCompanyReq(String shareId) {
        param=new Param(shareId);
    }

    class Param implements Serializable {
        @Expose
        public String shareId;

        /**
         * The value is stored as given; no null or empty check is made.
         */
        public Param(String shareId) {
            this.shareId = shareId;
        }
    }
}
