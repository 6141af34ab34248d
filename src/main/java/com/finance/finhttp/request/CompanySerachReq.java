/*
 * Request body pairing a name string with an int offset, both stored in param by the constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanySerachReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public CompanySerachReq(String name, int offset) {
        param=new Param(name, offset);
    }

    class Param implements Serializable {
        @Expose
        public String name;
        @Expose
        public int offset;

        /**
         * Neither value is checked, so a null name or a negative offset is kept as given.
         */
        public Param(String name, int offset) {
            this.name = name;
            this.offset = offset;
        }
    }
}
