/*
 * Stand-in for Umeng analytics' MobclickAgent (Umeng is not served; no statistics are sent here),
 * written from the app's caller GuideActivity: setCatchUncaughtExceptions.
 */
package com.umeng.analytics;

public class MobclickAgent {

    /** false: 不收集崩溃日志。这里本来就不采集也不上传。 */
    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
