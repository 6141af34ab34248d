/*
 * Holds the fields of one push message: two ids, the message text, a news id and a news detail
 * string.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 推送消息内容
 */
public class PushEntity implements Serializable {

    /**
     * Named in capitals, and Gson matches names case-sensitively under its default naming. The
     * JSON key must therefore be exactly "ID"; a lowercase "id" does not map here.
     */
    @Expose
    private String ID;
    @Expose
    private String messageId;
    @Expose
    private String message;
    /**
     * The same case rule applies, so only the key "newsID", with capital ID, fills this field.
     */
    @Expose
    private String newsID;
    @Expose
    private String newsDetail;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(String newsDetail) {
        this.newsDetail = newsDetail;
    }
}
