/*
 * Sends one int task code, wrapped in Param, as the request body; as a primitive it is always
 * serialized, 0 included.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 任务积分
 */
public class TaskIntergalReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public TaskIntergalReq(int task) {
        param = new Param(task);
    }

    class Param implements Serializable {
        @Expose
        public int task;

        public Param(int task) {
            this.task = task;
        }
    }
}
