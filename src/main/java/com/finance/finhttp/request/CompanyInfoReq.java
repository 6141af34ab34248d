/*
 * Request body carrying one id under param, copied from the constructor argument.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanyInfoReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public CompanyInfoReq(String id) {
        param=new Param(id);
    }

    class Param implements Serializable {
        @Expose
        public String id;

        /**
         * No validation; a null or empty id is stored as given.
         */
        public Param(String id) {
            this.id = id;
        }
    }
}
