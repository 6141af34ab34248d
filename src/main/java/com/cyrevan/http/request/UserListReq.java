/*
 * Request body for a user list query. It sends a uid, a page size and a type code together under
 * param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserListReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * pageSize and type are copied as given. No range check happens here, so zero or negative
     * values reach the server unchanged.
     */
    public UserListReq(String tipoffUid, int pageSize, int type) {
        param = new Param(tipoffUid, pageSize, type);
    }

    class Param implements Serializable {
        @Expose
        public String tipoffUid;
        @Expose
        public int pageSize;
        @Expose
        public int type;

        public Param(String tipoffUid, int pageSize, int type) {
            this.tipoffUid = tipoffUid;
            this.pageSize = pageSize;
            this.type = type;
        }
    }
}
