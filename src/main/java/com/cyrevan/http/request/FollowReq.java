/*
 * Sends a tipoffId and an action in one Param under param. action is a String, so its allowed
 * values are up to the caller, and none are checked here.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FollowReq extends CommonRequest implements Serializable {
    @Expose
    public FollowReq.Param param;


    public FollowReq(String tipoffId, String action) {
        this.param = new FollowReq.Param(tipoffId, action);
    }

    class Param implements Serializable {

        @Expose
        public String tipoffId;

        @Expose
        public String action;

        public Param(String tipoffId, String action) {
            this.tipoffId = tipoffId;
            this.action = action;
        }
    }
}
