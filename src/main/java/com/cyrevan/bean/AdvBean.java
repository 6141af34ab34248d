/*
 * Banner record filled from server JSON by Gson, with title, image address, link address and news
 * id; type selects what a tap does. Serializable lets an instance travel in an Intent or Bundle
 * extra. type is a public field and also has accessors, so both reach the same value.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 广告/轮播图实体
 * type 决定点击后的去向（见各 Fragment 的 switch），linkUrl 为网页地址，newsId 为新闻 id。
 */
public class AdvBean implements Serializable {

    /** 广告类型 */
    @Expose
    public int type;
    @Expose
    private String title;
    @Expose
    private String imageUrl;
    @Expose
    private String linkUrl;
    @Expose
    private String newsId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
