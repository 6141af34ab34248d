/*
 * Holds one system notice summary: id, title, description, image, date text and a sequence number,
 * all stored and returned unchanged. The notice body is not part of this type;
 * SystemNotifyDetailBean carries date and content.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 系统通知
 */
public class SystemNotifyBean implements Serializable {

    @Expose
    private String noticeId;
    @Expose
    private String title;
    @Expose
    private String desc;
    @Expose
    private String image;
    @Expose
    private String date;
    /**
     * Numeric and 0 when absent, so summaries can be ordered by comparing it.
     */
    @Expose
    private long seqence;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }
}
