/*
 * Response wrapper carrying one CommentBean as its data payload.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CommentBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

/**
 * 评论
 **/
public class CommentResp extends CommonResponse {
    @Expose
    public CommentBean data;
}
