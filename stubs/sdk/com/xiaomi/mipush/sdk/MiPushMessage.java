/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage (the SDK is a vendor jar, never on Maven): the
 * message bean handed to PushMessageReceiver's callbacks, with the content the app's receiver reads and
 * the text it logs.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
