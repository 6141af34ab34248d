/*
 * Holds one user card: uid, nickname, avatar string, and two int counters. Gson fills them from
 * JSON, and each counter reads 0 when it is absent.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 用户名片列表条目：followCnt 为 0 表示未关注，followAmount 为粉丝数
 */
public class UserCardBean implements Serializable {

    @Expose
    private String uid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;
    /**
     * Because absent means 0, a missing key reads the same as not followed.
     */
    @Expose
    private int followCnt;
    @Expose
    private int followAmount;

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

    public int getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(int followCnt) {
        this.followCnt = followCnt;
    }

    public int getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }
}
