/*
 * Decides once whether the device runs MIUI, either from a non-empty MIUI version property or from
 * a Xiaomi manufacturer name, and caches the answer in a static Boolean.
 */
package com.cyrevan.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备判断（小米 MIUI）
 */
public class QMUIDeviceHelper {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static Boolean sIsMIUI;

    /**
     * MIUI 系统带 ro.miui.ui.version.name 属性；取不到时按厂商名判断
     */
    public static boolean isMIUI() {
        // null means not yet computed; later calls return the cached value.
        if (sIsMIUI == null) {
            String miuiVersion = CommonUtil.getSystemProperty(KEY_MIUI_VERSION_NAME);
            sIsMIUI = !TextUtils.isEmpty(miuiVersion)
                    || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return sIsMIUI;
    }
}
