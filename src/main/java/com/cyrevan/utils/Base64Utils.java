/*
 * Converts between bytes and Base64 text; NO_WRAP keeps the encoded text on one line, with no line
 * breaks.
 */
package com.cyrevan.utils;

import android.util.Base64;

/**
 * Base64 编解码（网页 JS 接口的加解密结果以 Base64 文字传递）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
