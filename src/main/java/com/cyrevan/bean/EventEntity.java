/*
 * Describes one event as an id, a title, an image address, a link and an ordering number, all
 * stored and returned unchanged.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 活动实体
 */
public class EventEntity implements Serializable {

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String imageUrl;
    /**
     * Public as well as having accessors, so a direct write and setActivityUrl change the same
     * field.
     */
    @Expose
    public String activityUrl;
    /**
     * A long rather than an int, so ordering values above the int range still fit; when the key is
     * absent it reads as 0.
     */
    @Expose
    private long seqence;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }
}
