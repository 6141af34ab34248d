/*
 * Holds a channel id and name. It is the element type of both lists in AllChannelBean and of the
 * list FinOtherAdapter shows.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 频道（已订阅/未订阅）
 */
public class SubscribedBean implements Serializable {

    @Expose
    private String channelId;
    /**
     * FinOtherAdapter displays this string directly as the row text.
     */
    @Expose
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
