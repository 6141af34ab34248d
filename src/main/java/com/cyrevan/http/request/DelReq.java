/*
 * Carries the id and type of something to delete, both as strings, in one Param under param;
 * DelReq1 has the same shape with an int type.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DelReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public DelReq(String id, String type) {
        this.param = new Param(id, type);
    }

    class Param implements Serializable {

        @Expose
        public String id;

        @Expose
        public String type;

        public Param(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }
}
