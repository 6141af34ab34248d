/*
 * Stand-in for the Xiaomi push SDK's Logger (the SDK is a vendor jar, never on Maven), written from the
 * app's caller XiaomiApplication: setLogger(Context, LoggerInterface). The stand-in's MiPushClient writes
 * its log lines to the logger set here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static final String TAG = "MiPushStandIn";
    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        if (logger != null) {
            logger.setTag(TAG);
        }
    }

    static void log(String content) {
        LoggerInterface logger = sLogger;
        if (logger != null) {
            logger.log(content);
        }
    }
}
