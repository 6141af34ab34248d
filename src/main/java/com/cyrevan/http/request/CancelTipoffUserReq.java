/*
 * Wraps the id to be cancelled in a Param under param, giving a body that nests it as param.id.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CancelTipoffUserReq extends CommonRequest implements Serializable{
    @Expose
    public Param param;


    public CancelTipoffUserReq(String id) {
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
