/*
 * Holds one sub-channel entry as three strings: id, name and image. Each is set and returned
 * unchanged, and is null when not supplied.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 二级频道
 */
public class SecondChannelBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String image;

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
}
