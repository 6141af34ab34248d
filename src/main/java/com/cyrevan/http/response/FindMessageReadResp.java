/*
 * Response wrapper whose data is a BaseMsg, returned after a comment read-mark call.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.BaseMsg;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 发现-评论标记已读
 */
public class FindMessageReadResp extends CommonResponse implements Serializable {

    @Expose
    public BaseMsg data;

}
