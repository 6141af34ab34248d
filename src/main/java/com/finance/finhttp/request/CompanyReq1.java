/*
 * Request body with one company string under param; its layout matches MatchingCompanyReq exactly.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanyReq1 extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public CompanyReq1(String company) {
        param=new Param(company);
    }

    class Param implements Serializable {
        @Expose
        public String company;

        /**
         * The string is stored without trimming or a null check.
         */
        public Param(String company) {
            this.company = company;
        }
    }
}
