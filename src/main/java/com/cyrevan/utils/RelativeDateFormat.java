/*
 * Turns a millisecond timestamp into a Chinese relative-time label by comparing it with the
 * current clock. It checks thresholds from smallest to largest and falls back to a yyyy-MM-dd date
 * from 30 days on.
 */
package com.cyrevan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间：刚刚、x分钟前、x小时前、昨天、x天前，更早显示日期
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";

    /**
     * @param time 毫秒时间戳
     */
    public static String format(Long time) {
        if (time == null) {
            return "";
        }
        long delta = System.currentTimeMillis() - time;
        // A future timestamp gives a negative delta, which lands here and shows 刚刚, as does
        // anything under one second.
        if (delta < ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return seconds <= 0 ? "刚刚" : seconds + ONE_SECOND_AGO;
        }
        // From 45 minutes to an hour the next branch gets 0 hours and lifts it to 1, so 50 minutes
        // shows 1小时前.
        if (delta < 45L * ONE_MINUTE) {
            return toMinutes(delta) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        // 昨天 means 24 to 48 hours ago, not the previous calendar day; e.g. 30 hours gives 昨天.
        if (delta < 48L * ONE_HOUR) {
            return "昨天";
        }
        if (delta < 30L * ONE_DAY) {
            // Days are whole numbers rounded down through seconds, minutes and hours, e.g. 3.9
            // days shows 3天前.
            return toDays(delta) + ONE_DAY_AGO;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }
}
