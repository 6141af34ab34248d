/*
 * Stores boolean flags in a private preferences file named sp_utils through the application
 * context; unknown keys read as false, and writes are saved in the background with apply.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevan.ui.MApplication;

/**
 * 简单的布尔开关存储
 */
public class SPUtils {

    private static final String SP_NAME = "sp_utils";

    private static SharedPreferences getSp() {
        return MApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolValue(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void setBoolValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
