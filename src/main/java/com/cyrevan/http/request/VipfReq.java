/*
 * Request body that carries one int task value, wrapped in Param so that it appears as param.task
 * when serialized.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VipfReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public VipfReq(int task) {
        this.param = new Param(task);
    }

    class Param implements Serializable {
        @Expose
        public int task;

        public Param(int task) {
            this.task = task;
        }
    }

}
