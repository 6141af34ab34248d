/*
 * Result of an unread-message query: a count and a text, mapped from JSON by Gson and Serializable
 * for passing between components.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 消息已读查询结果：消息数与推送内容
 */
public class BaseMsg implements Serializable {

    /** 未读消息数 */
    @Expose
    private int messageCnt;
    /**
     * Null when the response omits it; messageCnt is 0 in that case.
     */
    @Expose
    private String content;

    public int getMessageCnt() {
        return messageCnt;
    }

    public void setMessageCnt(int messageCnt) {
        this.messageCnt = messageCnt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
