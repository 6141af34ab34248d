/*
 * Stand-in for Umeng's UMConfigure (Umeng is not served; nothing is sent here), written from the app's
 * caller GuideActivity: init(Context, appKey, channel, deviceType, pushSecret) and DEVICE_TYPE_PHONE.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " (stand-in, no statistics)");
    }
}
