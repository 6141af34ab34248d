/*
 * Response wrapper whose data is one IntegralBean. toString prints only that payload, not the
 * inherited fields.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.IntegralBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 积分列表
 */
public class IntegralResp extends CommonResponse implements Serializable {
    @Expose
    public IntegralBean data;

    @Override
    public String toString() {
        return "IntegralResp{" +
                "data=" + data +
                '}';
    }
}
