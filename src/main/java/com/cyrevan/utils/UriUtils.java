package com.cyrevan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.cyrevan.ui.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 先查媒体库路径，取不到或不可读时把内容复制到缓存目录。
     * 失败返回 null
     */
    public static File uri2File(Uri uri) {
        // A null Uri returns null before any lookup.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // For a file Uri, the File is built from the path without checking that it exists or
            // can be read.
            return new File(uri.getPath());
        }
        Context context = MApplication.get();
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        String name = null;
        Cursor cursor = null;
        try {
            // Any failure during the query is caught and only printed. The path and name then stay
            // null, so the method goes on to the copy step instead of returning.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider has no such column, and each lookup
                // is skipped in that case.
                if (dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A path that is present but unreadable does not end the method. It falls through to
            // copying the content.
            if (file.canRead()) {
                return file;
            }
        }
        if (!TextUtils.isEmpty(name)) {
            // Keeping only the last path segment stops a display name that contains directories
            // from placing the copy outside the cache directory.
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            // The fallback name is built from the current time and always ends in .jpg, whatever
            // the content actually is.
            name = "uri_" + System.currentTimeMillis() + ".jpg";
        }
        File out = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = resolver.openInputStream(uri);
            // When the resolver yields no stream, the result is null and no cache file is created.
            if (in == null) {
                return null;
            }
            // FileOutputStream replaces any existing cache file with the same name, so copying two
            // Uris with the same display name keeps only the later one.
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            // Both streams are closed on every exit path. closeQuietly skips nulls and swallows
            // close errors, so a close failure cannot replace the value being returned.
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
