/*
 * Joins a string list into one comma-separated string, e.g. [a, b, c] becomes "a,b,c"; a null or
 * empty list gives an empty string.
 */
package com.cyrevan.utils;

import java.util.List;

/**
 * 列表转逗号分隔的文字（AddCustomActivity 提交时再按 "," 拆回列表）
 */
public class ListStrUtils {

    public static String List2Str(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
