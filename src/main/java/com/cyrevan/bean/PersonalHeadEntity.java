/*
 * Holds the header data of a personal page: a user id, a nickname, an avatar, a birthday, a
 * signature and two counts.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 个人中心头部信息
 */
public class PersonalHeadEntity implements Serializable {

    @Expose
    private String uid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;
    /**
     * The birthday is a string kept as received; no date parsing or validation happens here.
     */
    @Expose
    private String birthday;
    @Expose
    private String personalSignature;
    /**
     * A primitive int, so a missing key gives 0; a user with no comments and a response without
     * this field look the same.
     */
    @Expose
    private int commentCnt;
    /**
     * The same rule as commentCnt applies here: an absent key means 0.
     */
    @Expose
    private int tipoffCnt;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getTipoffCnt() {
        return tipoffCnt;
    }

    public void setTipoffCnt(int tipoffCnt) {
        this.tipoffCnt = tipoffCnt;
    }
}
