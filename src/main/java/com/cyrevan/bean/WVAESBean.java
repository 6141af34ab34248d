/*
 * Wraps one string, data. Gson uses the no-arg constructor when present, and the one-arg
 * constructor builds a filled result directly.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 网页加解密结果
 */
public class WVAESBean implements Serializable {

    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public WVAESBean() {
    }

    public WVAESBean(String data) {
        this.data = data;
    }
}
