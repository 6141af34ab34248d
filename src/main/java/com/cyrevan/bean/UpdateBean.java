/*
 * Describes an available upgrade: a download address, description text and an int type, all stored
 * unchanged. type defaults to 0 when absent, and no constants for its values are defined here.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateBean implements Serializable {

    @Expose
    private String downloadUrl;
    @Expose
    private String upgradeDesc;
    /** 更新类型 */
    @Expose
    private int type;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
