/*
 * Request body that carries a single id string, wrapped in Param so that it appears as param.id
 * when serialized.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public VideoReq(String id) {
        this.param = new Param(id);
    }

    class Param implements Serializable {
        @Expose
        public String id;

        public Param(String id) {
            this.id = id;
        }

    }
}
