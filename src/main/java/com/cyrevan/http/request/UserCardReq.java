/*
 * Builds the request body for a lookup by user id. The id is wrapped in a Param, so it serializes
 * nested under param as param.userId.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserCardReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public UserCardReq(String userId) {
        param = new Param(userId);
    }


    class Param implements Serializable {
        @Expose
        public String userId;

        public Param(String userId) {
            this.userId = userId;
        }
    }

}
