/*
 * Static helpers for the download feature: they pick and create a downloads folder, build a file
 * path from a URL, delete files or folder trees, and measure and format sizes. getPath calls
 * setMkdir, which uses checkSDCard to choose between external storage and the app cache directory.
 */
package com.cyrevan.update;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;

public class FileUtil {

    public static String getFileName(String path) {
        String fileName = null;
        // Example: "a/b/app.apk" gives "app.apk"; a path with no slash falls back to the current
        // Timestamp text instead.
        int start = path.lastIndexOf("/");
        if (start != -1) {
            fileName = path.substring(start + 1, path.length());
        } else {
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            fileName = ts.toString();
        }
        return fileName;
    }

    public static boolean FileIsExist(String path) {
        File f = new File(path);
        return f.exists();
    }

    public static boolean checkSDCard() {
        String flag = "";
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            flag = "mounted";
        else
            flag = "unmounted";

        if (flag.equals("mounted"))
            return true;
        else
            return false;
    }

    public static String setMkdir(Context context) {
        File tempFile = null;
        String fileInfo = null;
        if (checkSDCard())
            fileInfo = Environment.getExternalStorageDirectory()
                    + File.separator + "CyreVan" + File.separator
                    + "downloads";
        else
            fileInfo = context.getCacheDir().getAbsolutePath() + File.separator
                    + "CyreVan" + File.separator + "downloads";
        tempFile = new File(fileInfo);
        if (!tempFile.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if creation failed.
            tempFile.mkdirs();
            Log.e("file", "目录不存在  创建目录");
        } else {
            Log.e("file", "目录存在");
        }
        return fileInfo;
    }

    public static String getPath(Context context, String url) {
        String path = null;
        try {
            String mPath = setMkdir(context);
            path = mPath + File.separator
                    + url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 取得文件夹大小
     *
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // listFiles returns null for a plain file or an unreadable path, so such input counts as
        // zero; subfolders are summed recursively.
        if (flist == null)
            return 0;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");// 格式化小数，不足的补0
        String fileSizeString = "";
        if (size < 1024) {
            // Sizes under 70 bytes print as "0B", and 500 gives "500.0B". 1536 gives 1536/1024 =
            // "1.5K", and the M and G branches divide by 1024² and 1024³.
            if (size < 70)
                return "0B";
            else
                fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path, String fileName) {
        File tempFile = null;
        String fileInfo;
        // Path and name are joined with no separator, so path must end in one, e.g. "/dl/" +
        // "a.apk".
        fileInfo = path + fileName;
        if (FileIsExist(fileInfo)) {
            tempFile = new File(path + fileName);
            return tempFile.delete();
        }
        // A missing file counts as success, so false means only that an existing file could not be
        // removed.
        return true;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File tempFile = null;
        if (FileIsExist(path)) {
            tempFile = new File(path);
            return tempFile.delete();
        }
        return true;
    }

    /**
     * 删除文件夹下的文件
     */
    public static void deleteFilesByDirectory(File directory) {
        // Deletes depth-first, children before the folder itself, since File.delete fails on a
        // non-empty folder. Results are ignored, and a missing path does nothing.
        if (directory.isFile()) {
            directory.delete();
        } else if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null || files.length == 0) {
                directory.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFilesByDirectory(files[i]);
            }
            directory.delete();
        }
    }
}
