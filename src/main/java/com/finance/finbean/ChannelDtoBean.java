/*
 * Holds a channel's id and display name as strings, filled by Gson from JSON. The class has no
 * logic.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 定制里的频道
 */
public class ChannelDtoBean implements Serializable {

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
