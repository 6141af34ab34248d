/*
 * Response wrapper whose data is one NotifyCountBean, which holds the message count payload.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.NotifyCountBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 消息总数
 */
public class NotifyCountResp extends CommonResponse implements Serializable {
    @Expose
    public NotifyCountBean data;
}
