/*
 * Response wrapper whose payload is a list of CommentBean, left null until the response fills it.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.CommentBean;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListResp  extends CommonResponse implements Serializable{

    @Expose
    public List<CommentBean> data;
}
