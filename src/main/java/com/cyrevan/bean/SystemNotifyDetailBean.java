/*
 * Carries the body of one notice as two plain strings, date and content. This class keeps no
 * notice id linking it to a summary.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 系统通知详情
 */
public class SystemNotifyDetailBean implements Serializable {

    @Expose
    private String date;
    @Expose
    private String content;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
