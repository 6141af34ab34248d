/*
 * Request body that pairs a target uid with an action string. Both are nested under the param
 * object that this request serializes.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserFollowReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Both values are stored unchanged with no check. A null for either one becomes a null field
     * in param.
     */
    public UserFollowReq(String tipoffUid, String action) {
        param = new Param(tipoffUid, action);
    }

    class Param implements Serializable {

        @Expose
        public String tipoffUid;
        @Expose
        public String action;

        public Param(String tipoffUid, String action) {
            this.tipoffUid = tipoffUid;
            this.action = action;
        }
    }
}
