/*
 * Holds one city's name, code, initial letter and search keyword as plain strings. No lookup or
 * matching happens here; callers that group or search cities use these values.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 城市实体，由 res/xml/citycode.xml 解析而来
 */
public class CityBean implements Serializable {

    @Expose
    private String cityName;
    /**
     * Kept as a string, so a code with leading zeros such as "010" stays intact instead of
     * becoming 10.
     */
    @Expose
    private String cityCode;
    /** 首字母 */
    @Expose
    private String prefix;
    /** 搜索关键字（拼音等） */
    @Expose
    private String keyword;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
