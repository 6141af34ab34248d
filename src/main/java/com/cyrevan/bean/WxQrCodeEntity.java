/*
 * Wraps the single url string of a WeChat QR code, returned unchanged and null when absent.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 微信二维码
 */
public class WxQrCodeEntity implements Serializable {

    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
