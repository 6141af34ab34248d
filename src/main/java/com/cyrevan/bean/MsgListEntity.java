/*
 * Wraps a list of MessageEntity items that arrive under one key.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class MsgListEntity implements Serializable {

    /**
     * Null when the key is absent and empty for an empty array.
     */
    @Expose
    private List<MessageEntity> messageList;

    public List<MessageEntity> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageEntity> messageList) {
        this.messageList = messageList;
    }
}
