/*
 * Holds one followed stock row, filled by Gson from JSON. The price and range stay strings as
 * received and are not parsed here, so callers display them or convert them themselves.
 */
package com.finance.finbean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 已关注的个股
 */
public class AlreadyGeBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String shareId;
    @Expose
    private String name;
    @Expose
    private String nowPrice;
    @Expose
    private String range;
    /** 是否关注 */
    @Expose
    private boolean follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * The getter uses the get prefix rather than is. Gson reads the field directly, so the
     * accessor name does not affect JSON mapping.
     */
    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
