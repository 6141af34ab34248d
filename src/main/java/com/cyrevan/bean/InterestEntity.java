/*
 * Pairs a top-level channel's id and name with its list of second-level channels, forming a
 * two-level tree.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 兴趣（一级频道）及其二级频道
 */
public class InterestEntity implements Serializable {

    @Expose
    private String id;
    @Expose
    private String channelName;
    /**
     * Gson reads the SecondChannelBean elements into an ArrayList by default; the list is null if
     * the key is missing and empty for an empty array.
     */
    @Expose
    private List<SecondChannelBean> secondChannel;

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

    public List<SecondChannelBean> getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(List<SecondChannelBean> secondChannel) {
        this.secondChannel = secondChannel;
    }
}
