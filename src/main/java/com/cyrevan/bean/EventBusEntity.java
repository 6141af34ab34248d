/*
 * Carries one event payload: an int tag, optional text content, a list position and a string
 * tagId, which the constructors fill in different combinations. There is no no-argument
 * constructor, so each sender must pick one of the four and leaves the rest at 0 or null.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/**
 * Describe: eventBus发送实体类
 */
public class EventBusEntity implements Serializable {
    private int tag;
    private String content;
    private int msgPosition;
    private String tagId;


    /**
     * Sets only msgPosition; tag stays 0 and content and tagId stay null, so receivers switching
     * on tag see 0 for these events.
     */
    public EventBusEntity(int msgPosition) {
        this.msgPosition = msgPosition;
    }

    public EventBusEntity(int tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    public EventBusEntity(int tag, int msgPosition, String tagId) {
        this.tag = tag;
        this.msgPosition = msgPosition;
        this.tagId = tagId;
    }

    public EventBusEntity(int tag, int msgPosition, String content, String tagId) {
        this.tag = tag;
        this.msgPosition = msgPosition;
        this.content = content;
        this.tagId = tagId;
    }

    public int getMsgPosition() {
        return msgPosition;
    }

    public void setMsgPosition(int msgPosition) {
        this.msgPosition = msgPosition;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
