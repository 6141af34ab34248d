package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics' MobclickAgent (Umeng is not served; no statistics are sent here),
 * written from the app's caller GuideActivity: setCatchUncaughtExceptions.
 */
public class MobclickAgent {

    private static boolean sCatchUncaughtExceptions = true;

    /** false: 不收集崩溃日志。这里只记下开关，不采集也不上传。 */
    public static void setCatchUncaughtExceptions(boolean enable) {
        sCatchUncaughtExceptions = enable;
    }
}
