/*
 * Carries one news id, wrapped in Param, as the body of a query for a list tied to that id;
 * nothing here validates the id.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 根据id 查询  新闻或者活动列表
 */
public class QuerySubjectListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public QuerySubjectListReq(String newsId) {
        param = new Param(newsId);
    }

    class Param implements Serializable {
        @Expose
        public String newsId;

        public Param(String newsId) {
            this.newsId = newsId;
        }
    }
}
