/*
 * Name and address of one news attachment, mapped from JSON by Gson and Serializable so it can be
 * passed in extras.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 新闻附件实体
 */
public class AttEntity implements Serializable {

    @Expose
    private String name;
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
