/*
 * Stand-in for the Xiaomi push SDK's LoggerInterface (the SDK is a vendor jar, never on Maven), written
 * from the app's implementor in com.cyrevan.push.XiaomiApplication.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
