/*
 * Holds one message from a web page as an int action type and its string content.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 网页通过 JS 传给客户端的消息，type 区分动作，content 为内容
 */
public class HtmlBean implements Serializable {

    /**
     * When the JSON has no type key this stays 0, so 0 is what an untyped message carries.
     */
    @Expose
    private int type;
    @Expose
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
