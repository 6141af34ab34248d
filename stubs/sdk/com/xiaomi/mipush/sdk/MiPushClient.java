/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is a vendor jar, never on Maven, and there is
 * no push service here), written from the app's caller GuideActivity: registerPush and setAlias.
 * They store the app id / key and the alias in the app's preferences and log through Logger; nothing is
 * delivered until a test broadcasts the intents PushMessageReceiver dispatches.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).putString("app_key", appKey).apply();
        Logger.log("registerPush appId=" + appId + " (stand-in: no push service)");
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        Logger.log("setAlias " + alias);
    }
}
