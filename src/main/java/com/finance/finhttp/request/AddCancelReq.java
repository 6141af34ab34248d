/*
 * Request body carrying a shareId and an action string, both placed in a nested Param by the
 * constructor.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddCancelReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AddCancelReq(String shareId,String action) {
        param=new Param(shareId,action);
    }

    /**
     * Non-static inner class, so each Param keeps a reference to its enclosing request.
     */
    class Param implements Serializable {
        @Expose
        public String shareId;
        @Expose
        public String action;

        public Param(String shareId,String action) {
            this.shareId = shareId;
            this.action = action;
        }
    }
}
