/*
 * Request body pairing a weMediaId with an action string under param.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FollowMediaReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * action is a free-form String, and nothing here limits which values are accepted.
     */
    public FollowMediaReq(String weMediaId, String action) {
        param=new Param(weMediaId, action);
    }

    class Param implements Serializable {
        @Expose
        public String weMediaId;
        @Expose
        public String action;

        public Param(String weMediaId, String action) {
            this.weMediaId = weMediaId;
            this.action = action;
        }
    }
}
