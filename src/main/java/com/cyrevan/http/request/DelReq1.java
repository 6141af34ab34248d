/*
 * Same shape as DelReq, but type is a primitive int, so the JSON holds a number instead of a
 * string for type and always includes it.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DelReq1 extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public DelReq1(String id, int type) {
        this.param = new Param(id, type);
    }

    class Param implements Serializable {

        @Expose
        public String id;

        @Expose
        public int type;

        public Param(String id, int type) {
            this.id = id;
            this.type = type;
        }
    }
}
