/*
 * Serializable reply wrapper whose base header carries the status code and message that the
 * handlers compare against these constants.
 */
package com.cyrevan.http;

import com.cyrevan.bean.BaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/***
 * CommonResponse
 * 公共response bean
 */
public class CommonResponse implements Serializable {
    public static final String STATUS_OK = "000000"; // 成功
    /**
     * CommentHandler accepts this code as success for comment lists.
     */
    public static final String STATUS_NO_DATA = "000003"; // 无数据
    public static final String RESULT_OK = "1700001";

    /** BASE */
    @Expose
    public BaseBean base;

    @Override
    public String toString() {
        return "CommonResponse [base=" + base + "]";
    }
}
