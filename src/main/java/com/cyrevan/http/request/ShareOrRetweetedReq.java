/*
 * Builds the body for a share or forward action on one object: objectId plus two int codes, type
 * and app, are copied into Param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 分享或者转发
 */
public class ShareOrRetweetedReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public ShareOrRetweetedReq(String objectId, int type,int app) {
        param = new Param(objectId,type,app);
    }

    class Param implements Serializable {
        @Expose
        public String objectId;
        /**
         * type and app are primitives, so they are always sent; neither is range-checked here.
         */
        @Expose
        public int type;
        @Expose
        public int app;

        public Param(String objectId, int type,int app) {
            this.objectId = objectId;
            this.type = type;
            this.app = app;
        }
    }
}
