/*
 * Reports whether external storage is mounted and picks the app's external files folder, or its
 * internal one otherwise. The path is returned with a trailing separator, so callers can append
 * file names.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储
 */
public class SDCardUtils {

    /**
     * 外部存储是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用在外部存储上的目录（以分隔符结尾）；外部存储不可用时用内部存储
     */
    public static String getSdPath(Context context) {
        // getExternalFilesDir can return null even when storage is mounted, and the null check
        // covers that case too.
        File dir = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
