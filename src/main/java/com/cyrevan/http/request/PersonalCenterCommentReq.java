/*
 * Fetches a user's comments for the personal center, sending the user id and a lastRecordDate
 * inside Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PersonalCenterCommentReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The boxed Long allows null for lastRecordDate; the value is stored as passed and reaches
     * Param without any check.
     */
    public PersonalCenterCommentReq(String uid,Long lastRecordDate) {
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
