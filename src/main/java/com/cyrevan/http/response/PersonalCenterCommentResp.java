/*
 * Response wrapper whose data is the list of PersonalUserCommentEntity items that a user has
 * posted.
 */
package com.cyrevan.http.response;

import com.cyrevan.bean.PersonalUserCommentEntity;
import com.cyrevan.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * description:个人中心用户发表的评论列表
 */
public class PersonalCenterCommentResp extends CommonResponse implements Serializable{
    @Expose
    public List<PersonalUserCommentEntity> data;
}
