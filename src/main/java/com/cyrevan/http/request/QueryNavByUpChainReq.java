/*
 * Sends one upChain string, wrapped in Param, as the body of a category query; the value is not
 * checked, so null yields an empty param object under Gson's defaults.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 根据上级id查询分类
 */
public class QueryNavByUpChainReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    public QueryNavByUpChainReq(String upChain) {
        param = new Param(upChain);
    }

    class Param implements Serializable {
        @Expose
        public String upChain;

        public Param(String upChain) {
            this.upChain = upChain;
        }
    }
}
