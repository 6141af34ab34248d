/*
 * Paged query body filtered by province and industy, with pageNo and pageSize passed straight
 * through to param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AllNameCardReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AllNameCardReq(String province,String industy,int pageNo,int pageSize) {
        param = new Param(province,industy,pageNo,pageSize);
    }

    class Param implements Serializable {
        @Expose
        public String province;
        @Expose
        public String industy;
        @Expose
        public int pageNo;
        @Expose
        public int pageSize;

        /**
         * The assignment order differs from the parameter order, but each field gets its matching
         * argument; nothing is range-checked, so zero or negative page values are kept as given.
         */
        public Param(String province, String industy, int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.province = province;
            this.industy = industy;
            this.pageSize=pageSize;
        }
    }
}
