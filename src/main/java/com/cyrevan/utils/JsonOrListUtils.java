/*
 * Converts a list of strings to JSON array text and back, with one shared Gson instance.
 */
package com.cyrevan.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表与 JSON 数组文字的互转（选择页把结果以 JSON 放进 Intent）
 */
public class JsonOrListUtils {

    private static final Gson GSON = new Gson();

    public static String putListStr(List<String> list) {
        return GSON.toJson(list);
    }

    public static List<String> getListStr(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // Gson returns null for the JSON text "null", so that text and empty input both give an
        // empty list. Malformed JSON throws JsonSyntaxException to the caller.
        return list == null ? new ArrayList<String>() : list;
    }
}
