/*
 * Holds one comment as exchanged with a JSON service through Gson, plus client-side flags that
 * carry no @Expose. Server values such as type and praiseCnt are kept as strings, and getTypeInt
 * and getPraiseCntInt turn them into ints on demand while setPraiseCntInt writes a count back as
 * text. The reply-target fields start with defaults, and getCommentObjectId substitutes "-1" for
 * null, so readers always get a string.
 */
package com.cyrevan.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评论实体类
 *
 */
public class CommentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while fields stay
     * compatible; changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5869116624911673146L;
    /**
     * TYPE_HOT and TYPE_NEW are ints, unlike the string codes below, and nothing in this class
     * compares them with the type field.
     */
    public static final int TYPE_HOT = 0;
    public static final int TYPE_NEW = 1;

    /**
     * 5.普通,6.暴力,7.低俗,8.引战,9.重复
     */
    public static final String  TYPE_NORMAL = "5";
    public static final String  TYPE_BOOM = "6";
    public static final String  TYPE_FUNNY = "7";
    public static final String  TYPE_BEAUTIFUL = "8";
    public static final String  TYPE_JOKE = "9";

    @Expose
    private String commentId;//评论id
    private String _id;//评论id
    public String type;//类型（0.热点，1.新闻资讯，2.快眼视频，3.自媒体，4.广告商，5.普通,6.暴力,7.低俗,8.引战,9.重复)
    @Expose
    public String objectId;//新闻&视频等父ID
    @Expose
    public String comment;//评论内容
    @Expose
    public String harContent;//屏蔽敏感词后的评论内容
    @Expose
    public String createdTime;//评论时间
    @Expose
    public String praiseCnt;//点赞总数
    @Expose
    public String uid;//uid
    @Expose
    public String userName = "";//nickName
    @Expose
    public String userImage;//头像URL
    /**
     * Boxed Long, so it is null when absent, and unboxing it for a comparison would then throw
     * NullPointerException.
     */
    @Expose
    public Long seqence;//时间戳（用于排序）
    public boolean isFirst = false;//是否为最热数据结束点
    public boolean isGood = false;//是否已经点赞
    /**
     * Default "-1" applies only until a setter or Gson writes null here; the getter covers that
     * case.
     */
    private String commentObjectId = "-1";//被回复评论ID
    private String commentObjectName = "";//被回复昵称
    private String commentedContent = "";//被回复评论

    //回复多于两条是否展开
    public boolean isShowAll =false;

    public String getType() {
        return type;
    }

    /**
     * Writes "0" into type when it is null or empty, so a later getType returns "0"; "7" parses to
     * 7, and any non-numeric text throws NumberFormatException.
     */
    public int getTypeInt() {
        if (TextUtils.isEmpty(type)){
            type="0";
        }
        return Integer.parseInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getSeqence() {
        return seqence;
    }

    public void setSeqence(Long seqence) {
        this.seqence = seqence;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getHarContent() {
        return harContent;
    }

    public void setHarContent(String harContent) {
        this.harContent = harContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getPraiseCnt() {
        return praiseCnt;
    }

    /**
     * Unlike getTypeInt, null or empty returns 0 without touching the field; "12" gives 12, while
     * non-numeric text or a value beyond int range throws NumberFormatException.
     */
    public int getPraiseCntInt(){
        if (TextUtils.isEmpty(praiseCnt)){
            return 0;
        }
        return Integer.parseInt(praiseCnt);
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * Stores the decimal text, so setPraiseCntInt(getPraiseCntInt() + 1) turns "12" into "13".
     */
    public void setPraiseCntInt(int count) {
        this.praiseCnt = String.valueOf(count);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Maps a null field to "-1" so callers can compare without a null check.
     */
    public String getCommentObjectId() {
        return commentObjectId==null?"-1":commentObjectId;
    }

    public void setCommentObjectId(String commentObjectId) {
        this.commentObjectId = commentObjectId;
    }

    public String getCommentObjectName() {
        return commentObjectName;
    }

    public void setCommentObjectName(String commentObjectName) {
        this.commentObjectName = commentObjectName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCommentedContent() {
        return commentedContent;
    }

    public void setCommentedContent(String commentedContent) {
        this.commentedContent = commentedContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public String toString() {
        // Prints the raw commentObjectId field, so a null shows as null rather than "-1";
        // isShowAll is not included.
        return "CommentBean{" +
                "commentId='" + commentId + '\'' +
                ", _id='" + _id + '\'' +
                ", type='" + type + '\'' +
                ", objectId='" + objectId + '\'' +
                ", comment='" + comment + '\'' +
                ", harContent='" + harContent + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", praiseCnt='" + praiseCnt + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", seqence=" + seqence +
                ", isFirst=" + isFirst +
                ", isGood=" + isGood +
                ", commentObjectId='" + commentObjectId + '\'' +
                ", commentObjectName='" + commentObjectName + '\'' +
                ", commentedContent='" + commentedContent + '\'' +
                '}';
    }
}
