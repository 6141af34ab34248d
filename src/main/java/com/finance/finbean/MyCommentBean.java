/*
 * Holds one comment entry with its text, ids, counts and flags as a Serializable bean. Most fields
 * have a plain getter and setter, while isAd, commentCnt1, isStar, praiseCnt1, isGood and isBad
 * are public with no accessors and are used directly.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MyCommentBean implements Serializable {
    private String content;
    private long sequence;
    private String id;
    private String title;
    private int commentCnt;
    private boolean isRead;
    public String channelType;//资讯的类型：hushi,shenshi,news
    private String image;//显示在评论旁的图片

    @Expose
    public Integer trampleCnt;//评论的踩数
    @Expose
    public Integer isAd;//最新推荐的评论为1
    @Expose
    public Integer commentCnt1;//评论的评论数
    public boolean isStar;
    @Expose
    public Integer praiseCnt1 = 0;//评论的赞扬数1
    /**
     * praiseCnt and praiseCnt1 both start at 0 and are separate fields; only praiseCnt has
     * accessors.
     */
    @Expose
    public Integer praiseCnt = 0;//评论的赞扬数
    public boolean isGood;
    public boolean isBad;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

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

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Never returns null: a praiseCnt that has been set to null reads as 0.
     */
    public Integer getPraiseCnt() {
        return null == praiseCnt ? 0 : praiseCnt;
    }

    public void setPraiseCnt(Integer praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * Follows the same null-to-0 rule as getPraiseCnt; trampleCnt has no initial value, so it
     * reads 0 until it is set.
     */
    public Integer getTrampleCnt() {
        return null == trampleCnt ? 0 : trampleCnt;
    }

    public void setTrampleCnt(Integer trampleCnt) {
        this.trampleCnt = trampleCnt;
    }

}
