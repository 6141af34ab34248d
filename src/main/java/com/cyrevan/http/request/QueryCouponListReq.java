/*
 * Carries one city code as the body of a coupon-list query; the constructor wraps it in Param, and
 * Param is what gets serialized under param.
 */
package com.cyrevan.http.request;

import com.cyrevan.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 根据城市编码 查询  编码
 */
public class QueryCouponListReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    public QueryCouponListReq(String cityCode) {
        param = new Param(cityCode);
    }

    class Param implements Serializable {
        @Expose
        public String cityCode;

        public Param(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
