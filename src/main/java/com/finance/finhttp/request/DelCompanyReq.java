/*
 * Request body with one id under param; its layout is the same as CompanyInfoReq's.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DelCompanyReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public DelCompanyReq(String id) {
        param=new Param(id);
    }

    class Param implements Serializable {
        @Expose
        public String id;

        /**
         * A null or empty id is stored unchanged.
         */
        public Param(String id) {
            this.id = id;
        }
    }
}
