/*
 * Turns a birthday text into the Chinese name of its zodiac sign, using only the month and day.
 * Text with no recognisable date, or with a month outside 1 to 12, is returned unchanged; empty
 * input gives "".
 */
package com.cyrevan.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生日转星座
 */
public class ConstellationUtil {

    /** 每个星座的起始日，下标为月份-1：该月此日起为 CONSTELLATIONS[月份] */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * Any run of non-digits separates the parts, so "1990-05-21", "1990/5/21" and "1990年5月21日" all
     * match. find() takes the first match anywhere in the text.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    /**
     * @param date 生日，如 1990-05-21；无法识别时原样返回
     */
    public static String date2Constellation(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Matcher matcher = DATE.matcher(date);
        if (!matcher.find()) {
            return date;
        }
        int month = Integer.parseInt(matcher.group(2));
        int day = Integer.parseInt(matcher.group(3));
        if (month < 1 || month > 12) {
            return date;
        }
        // Example: for 1990-05-21, month 5 gives START_DAYS[4] = 21. Day 21 is not below 21, so
        // the result is CONSTELLATIONS[5], 双子座. The 13th entry repeats the first, so December days
        // from the 22nd on (index 12) wrap around to 摩羯座. The day itself is not range-checked.
        return day < START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
