/*
 * Holds an item's id, name, image, introduction, host and follow flag, filled by Gson from JSON.
 * It carries the same fields as MediaBean, apart from the counters, keyPhases and the second
 * image, and here the flag field is spelled follow.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 新闻相关的自媒体
 */
public class NewsLikeBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private String introduce;
    @Expose
    private String host;
    /**
     * Primitive, so a missing key reads as not followed.
     */
    @Expose
    private boolean follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
