/*
 * Carries one reply notification as received: who replied, the reply text, the commented content,
 * and related news text and images. It only stores values and validates nothing. Absent strings
 * stay null, and seqence defaults to 0.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 回复我的
 */
public class ReplyMeBean implements Serializable {

    @Expose
    private String objectId;
    @Expose
    private String userName;
    @Expose
    private String headImage;
    @Expose
    private String commenterName;
    @Expose
    private String comment;
    /**
     * Kept apart from comment; the class never combines the two.
     */
    @Expose
    private String commentedContent;
    @Expose
    private String newsDesc;
    @Expose
    private String image;
    @Expose
    private String date;
    /**
     * A long rather than text, so entries can be compared numerically. An entry without it reads
     * as 0, which orders before any positive value.
     */
    @Expose
    private long seqence;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentedContent() {
        return commentedContent;
    }

    public void setCommentedContent(String commentedContent) {
        this.commentedContent = commentedContent;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }
}
