/*
 * Holds a user's id, nickname and avatar address as strings. The accessors store and return them
 * unchanged, and each is null until set or filled from JSON.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 被屏蔽的用户
 */
public class PersonBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String nickname;
    @Expose
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
