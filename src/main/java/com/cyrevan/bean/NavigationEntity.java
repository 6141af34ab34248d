/*
 * Describes one navigation entry as an id, a name, an icon address, a link address and an int
 * type.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 导航项，type 决定打开方式
 */
public class NavigationEntity implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String imageUrl;
    @Expose
    private String linkUrl;
    /**
     * A primitive int, so an entry without a type key reads as 0. The mapping from values to ways
     * of opening lives outside this class.
     */
    @Expose
    private int type;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
