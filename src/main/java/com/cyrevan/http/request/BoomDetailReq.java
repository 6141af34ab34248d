/*
 * Wraps a single id in a Param held by param, so the id serializes nested as param.id rather than
 * at the top level.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomDetailReq extends CommonRequest implements Serializable{

    @Expose
    public BoomDetailReq.Param param;


    public BoomDetailReq(String id) {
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
