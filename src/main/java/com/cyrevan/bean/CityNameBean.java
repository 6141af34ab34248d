/*
 * Wraps one city name string so it can sit as an element of a province's city list.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 城市名称
 */
public class CityNameBean implements Serializable {

    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
