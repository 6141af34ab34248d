/*
 * Sends an id and an int task code, wrapped in Param, as the body of a request to reveal a phone
 * number; both values pass through unchecked.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 显示电话
 */
public class ShowPhoneReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public ShowPhoneReq(String id, int task) {
        param = new Param(id,task);
    }

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public int task;

        public Param(String id, int task) {
            this.id = id;
            this.task = task;
        }
    }
}
