/*
 * Id and name pair for one article-status filter option, mapped from JSON by Gson and Serializable
 * so it can be passed between screens.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 文章状态（筛选条件）实体
 */
public class ArticleBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String name;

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
}
