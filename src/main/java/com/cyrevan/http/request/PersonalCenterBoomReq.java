/*
 * Fetches a user's boom list for the personal center, sending the user id and a lastRecordDate
 * inside Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PersonalCenterBoomReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * lastRecordDate is a boxed Long here, so a null is accepted, unlike the primitive long in
     * other requests.
     */
    public PersonalCenterBoomReq(String uid,Long lastRecordDate) {
        this.param = new Param(uid,lastRecordDate);
    }

    /**
     * 封装信息
     */
    class Param implements Serializable
    {

        public Param(String uid,Long lastRecordDate)
        {
            this.uid = uid;
            this.lastRecordDate = lastRecordDate;
        }

        @Expose
        public String uid;
        @Expose
        public Long lastRecordDate;


    }
}
