package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage (the SDK is a vendor jar, never on Maven): the
 * message bean handed to PushMessageReceiver's callbacks, with the getters the app's receiver reads and
 * setters so a test can build one.
 */
public class MiPushMessage implements Serializable {

    private String messageId;
    private String content;
    private String topic;
    private String alias;
    private String title;
    private String description;
    private boolean notified;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** true: 通知栏消息; false: 透传消息 */
    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},content={" + content + "},topic={" + topic + "},alias={" + alias
                + "},title={" + title + "},description={" + description + "},isNotified={" + notified + "}";
    }
}
