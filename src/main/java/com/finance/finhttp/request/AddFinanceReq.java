/*
 * Request body pairing a single id with a list of ids, both placed in param by the constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AddFinanceReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AddFinanceReq(String id,List<String> ids) {
        param=new Param(id,ids);
    }

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public List<String> ids;

        /**
         * ids keeps the caller's list reference; no copy or null check is made here.
         */
        public Param(String id,List<String> ids) {
            this.id=id;
            this.ids=ids;
        }
    }
}
