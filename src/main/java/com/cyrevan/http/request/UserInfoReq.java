/*
 * Request body that carries one uid, wrapped in Param so that it appears as param.tipoffUid when
 * serialized.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserInfoReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public UserInfoReq(String tipoffUid) {
        param = new Param(tipoffUid);
    }

    class Param implements Serializable {
        @Expose
        public String tipoffUid;

        public Param(String tipoffUid) {
            this.tipoffUid = tipoffUid;
        }
    }
}
