/*
 * Application subclass that, on creation, routes the Xiaomi push SDK's log output to Android's Log
 * at debug level under TAG and creates one XiaomiMessageReceiver.DemoHandler bound to the
 * application context. The handler lives in a static field, so getHandler returns null until
 * onCreate has run, then the same instance for the rest of the process.
 */
package com.cyrevan.push;

import android.app.Application;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

public class XiaomiApplication extends Application {
    public static final String APP_ID = "YOUR_MI_APP_ID";
    public static final String APP_KEY = "YOUR_MI_APP_KEY";
    public static final String TAG = "com.xiaomi.mipushdemo";
    private static XiaomiMessageReceiver.DemoHandler handler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
        // The null check keeps a single handler even if onCreate were called again in the same
        // process.
        if(handler == null){
            handler = new XiaomiMessageReceiver.DemoHandler(getApplicationContext());
        }
    }

    public static XiaomiMessageReceiver.DemoHandler getHandler(){
        return handler;
    }
}
