/*
 * Sends two string identifiers, id and shareId, in param. They share a type and are forwarded by
 * position, so a caller that swaps them still compiles, and neither is checked for null.
 */
package com.finance.finhttp.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 指数详情
 */
public class ShareInfoReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public ShareInfoReq(String id, String shareId) {
        this.param = new Param(id, shareId);
    }

    class Param implements Serializable {
        @Expose
        public String id;

        @Expose
        public String shareId;

        public Param(String id, String shareId) {
            this.id = id;
            this.shareId = shareId;
        }
    }
}
