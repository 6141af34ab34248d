/*
 * Holds one news article's id, title, source, time, content, user image and comment count, all as
 * strings. No formatting happens here, and content that contains markup is stored unchanged.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 新闻详情，整个对象交给本地 html 模板显示
 */
public class NewsDetailEntity implements Serializable {

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String from;
    /**
     * The time is kept as text exactly as received; no parsing or time zone conversion happens
     * here.
     */
    @Expose
    private String sourceTime;
    /** html 正文 */
    @Expose
    private String content;
    @Expose
    private String userImage;
    /**
     * A String, not an int, so a JSON number arrives as its text: 12 becomes "12". Any arithmetic
     * on it needs parsing first.
     */
    @Expose
    private String commentCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }
}
