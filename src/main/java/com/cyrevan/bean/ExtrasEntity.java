/*
 * Holds one news id string attached to a message; it is null when the payload lacks the key.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 消息附带数据
 */
public class ExtrasEntity implements Serializable {

    @Expose
    private String newsID;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }
}
