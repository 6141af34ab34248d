/*
 * Request body with one company string under param, stored as given.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MatchingCompanyReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public MatchingCompanyReq(String company) {
        param=new Param(company);
    }

    class Param implements Serializable {
        @Expose
        public String company;

        /**
         * No trimming or null check is made; the string is kept unchanged.
         */
        public Param(String company) {
            this.company = company;
        }
    }
}
