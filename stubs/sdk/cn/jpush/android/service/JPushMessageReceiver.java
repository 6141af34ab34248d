/*
 * Stand-in for JPush's JPushMessageReceiver (JPush is not served), written from the app's subclass
 * com.cyrevan.push.MyJPushMessageReceiver, which overrides nothing. With no JPush service there are no
 * SDK-internal intents to handle; a broadcast it receives is only logged (the app's own
 * MyPushMessageReceiver handles the "cn.jpush.android.intent.*" actions).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("JPushMessageReceiver", "received " + (intent == null ? null : intent.getAction()));
    }
}
