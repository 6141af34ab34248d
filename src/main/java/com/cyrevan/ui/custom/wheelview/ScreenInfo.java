/*
 * Reads the display height in pixels once, when built from an activity, so later size changes are
 * not reflected.
 */
package com.cyrevan.ui.custom.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
