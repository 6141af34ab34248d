/*
 * Loads the personal center header for one user by wrapping the uid in Param, sent as param.uid
 * with no check on the value.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PersonalCenterHeadReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public PersonalCenterHeadReq(String uid) {
        this.param = new Param(uid);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String uid)
        {
            this.uid = uid;
        }

        @Expose
        public String uid;

    }
}
