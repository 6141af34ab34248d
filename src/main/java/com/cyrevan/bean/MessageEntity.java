/*
 * Holds one message-list entry as private fields, each with a plain getter and setter, plus a
 * toString that prints every field. The numeric fields are primitives, so an entry built from JSON
 * without readResult, type or seqence reads them as 0 rather than null. Nothing here validates or
 * converts values; callers read them as stored.
 */
package com.cyrevan.bean;

import java.io.Serializable;

/**
 * Describe: 消息列表实体类
 */
public class MessageEntity implements Serializable{
    /**
     * Java serialization of this entry also writes extras, so its class must implement
     * Serializable or writing fails with NotSerializableException; a null extras writes without
     * error.
     */
    private ExtrasEntity extras;
    private String id;
    private String message;
    private int readResult;
    /**
     * Primitive long, unlike CommentBean's boxed seqence, so it can be compared or sorted with no
     * null check.
     */
    private long seqence;
    private String timeRange;
    private int type;
    private String avatar;
    private String nickname;
    private String notificationContent;
    private String tipoffUid;
    private String tipoffId;

    public ExtrasEntity getExtras() {
        return extras;
    }

    public void setExtras(ExtrasEntity extras) {
        this.extras = extras;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReadResult() {
        return readResult;
    }

    public void setReadResult(int readResult) {
        this.readResult = readResult;
    }

    public long getSeqence() {
        return seqence;
    }

    public void setSeqence(long seqence) {
        this.seqence = seqence;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getTipoffUid() {
        return tipoffUid;
    }

    public void setTipoffUid(String tipoffUid) {
        this.tipoffUid = tipoffUid;
    }

    public String getTipoffId() {
        return tipoffId;
    }

    public void setTipoffId(String tipoffId) {
        this.tipoffId = tipoffId;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null and prints extras through its
        // own toString.
        return "MessageEntity{" +
                "extras=" + extras +
                ", id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", readResult=" + readResult +
                ", seqence=" + seqence +
                ", timeRange='" + timeRange + '\'' +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", notificationContent='" + notificationContent + '\'' +
                ", tipoffUid='" + tipoffUid + '\'' +
                ", tipoffId='" + tipoffId + '\'' +
                '}';
    }
}
