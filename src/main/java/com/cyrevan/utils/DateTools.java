/*
 * Turns numeric timestamp text into Chinese date labels in the device time zone. Both public
 * methods go through toDate, which accepts seconds or milliseconds. toDate returns null for empty
 * text, the word "null" or non-numeric text, and the methods then return "".
 */
package com.cyrevan.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳字符串转日期文字
 */
public class DateTools {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 时间戳字符串转 yyyy-MM-dd。
     * 十位以内的数按秒处理，更长的按毫秒处理（列表的 sourceSequence 是毫秒）。
     */
    public static String getStrTime_ymd(String cc_time) {
        Date date = toDate(cc_time);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 秒级时间戳字符串转 “MM月dd日 周X”
     */
    public static String getSection(String cc_time) {
        Date date = toDate(cc_time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date) + " "
                + WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static Date toDate(String cc_time) {
        if (TextUtils.isEmpty(cc_time) || "null".equals(cc_time)) {
            return null;
        }
        long time;
        try {
            time = Long.parseLong(cc_time.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // A magnitude below 10^11 is read as seconds. Example: 1700000000 becomes 1700000000000
        // ms, while a 13-digit value such as 1700000000000 is already milliseconds and is kept as
        // it is.
        if (Math.abs(time) < 100000000000L) {
            time = time * 1000L;
        }
        return new Date(time);
    }
}
