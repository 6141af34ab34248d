/*
 * Converts between millisecond times and date text in a pattern given by the caller, using the
 * China locale and the device time zone.
 */
package com.cyrevan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与毫秒时间的互相转换
 */
public class DateUtil {

    /**
     * 毫秒时间按格式输出，空时间返回 ""
     */
    public static String getDateTimeByFormatAndMs(Long ms, String format) {
        if (ms == null) {
            return "";
        }
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(ms));
    }

    /**
     * 按格式解析日期，返回毫秒；解析失败返回 0
     */
    public static long getLongTimeByDate(String date, String format) {
        if (date == null) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // A failed parse returns 0, which cannot be told apart from the epoch. An invalid
            // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException, which
            // is not caught here.
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前时间按格式输出
     */
    public static String getCurrentTimeSpecifyFormat(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date());
    }
}
