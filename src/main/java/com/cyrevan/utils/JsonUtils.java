package com.cyrevan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 封装。
 * 请求类的字段都标了 @Expose，toJson(obj) 只写出带 @Expose 的字段；
 * toJson(obj, false) 写出全部字段（缓存没有标注的响应时用）。
 * fromJson 读取全部字段。
 */
public class JsonUtils {

    private static final Gson EXPOSE_GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return toJson(obj, true);
    }

    /**
     * @param onlyExpose true 只序列化带 @Expose 的字段
     */
    public static String toJson(Object obj, boolean onlyExpose) {
        return onlyExpose ? EXPOSE_GSON.toJson(obj) : GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
