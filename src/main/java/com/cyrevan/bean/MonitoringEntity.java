/*
 * Holds one monitoring category name together with its list of channels, each a RecycleEntity.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 每日监测的一个分类及其频道
 */
public class MonitoringEntity implements Serializable {

    @Expose
    private String name;
    /**
     * Null if the JSON lacks the key; the shape of each element is defined by RecycleEntity.
     */
    @Expose
    private List<RecycleEntity> channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RecycleEntity> getChannel() {
        return channel;
    }

    public void setChannel(List<RecycleEntity> channel) {
        this.channel = channel;
    }
}
