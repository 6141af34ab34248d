/*
 * Holds one weather snapshot as strings: a code, a description, current, min and max temperatures,
 * two image addresses, an update time, and a display link plus a related news id and link. Nothing
 * is parsed or validated. Numeric-looking fields stay text, so comparing or computing with them
 * needs an explicit parse first.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 天气
 */
public class WeatherEntity implements Serializable {

    /** 天气代码，对应 drawable w_<code> */
    @Expose
    private String code;
    @Expose
    private String description;
    @Expose
    private String temperature;
    /**
     * min and max are text. Compared as strings, "10" orders before "9", so parse them before
     * ordering.
     */
    @Expose
    private String min;
    @Expose
    private String max;
    @Expose
    private String bigImage;
    @Expose
    private String littleImage;
    @Expose
    private String updateTime;
    @Expose
    private String displayUrl;
    /**
     * newsId and newsUrl are separate fields; nothing checks that they refer to the same item.
     */
    @Expose
    private String newsId;
    @Expose
    private String newsUrl;

    /**
     * Returned exactly as received, so leading zeros are kept; an int field would drop them.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getLittleImage() {
        return littleImage;
    }

    public void setLittleImage(String littleImage) {
        this.littleImage = littleImage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
