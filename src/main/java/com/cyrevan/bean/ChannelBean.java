/*
 * Pairs a channel id with its display name as two strings that pass through unchanged and are null
 * until set or filled from JSON.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 频道实体（发布选择频道、用户关注的频道）
 */
public class ChannelBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String channelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
