/*
 * Wraps one newsId in a Param held by param, so the body nests it as param.newsId.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CollectNewsReq extends CommonRequest implements Serializable{

    @Expose
    public Param param;


    public CollectNewsReq(String newsId) {
        this.param = new Param(newsId);
    }
    class Param implements Serializable {

        @Expose
        public String newsId;

        public Param(String newsId) {
            this.newsId = newsId;
        }
    }
}
