/*
 * Request body with a single int page under param, set once in the constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanyReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public CompanyReq(int page) {
        param=new Param(page);
    }

    class Param implements Serializable {
        @Expose
        public int page;

        /**
         * Any int is accepted, including zero or negative values.
         */
        public Param(int page) {
            this.page = page;
        }
    }
}
