/*
 * Manages photo files for capture and upload: it builds app-private picture folders, shrinks and
 * rotates photos by EXIF orientation, empties folders and saves bitmaps to the public gallery.
 * compressImageFromFile and ratingImage both read the angle with readPictureDegree, decode through
 * BitmapUtils, rotate and write JPEG. saveImageToGallery uses MediaStore on Android Q and later
 * and otherwise writes the file directly, then sends a media-scan broadcast.
 */
package com.cyrevan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照目录、压缩、旋转、保存到相册
 */
public class PictureUtils {

    private static final String TAKE_PHOTO_DIR = "takephoto";
    private static final String TAKE_HEAD_PHOTO_DIR = "headphoto";
    private static final String ALBUM_DIR = "CyreVan";

    /**
     * 读取 EXIF 中的旋转角度：0、90、180、270
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flip and transpose orientations are not matched and give 0, as does a missing tag.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 压缩后的图片目录（上传前的压缩图放这里，发布后清空）
     */
    public static String getTakePhotoDir(Context context) {
        return getPhotoDir(context, TAKE_PHOTO_DIR);
    }

    /**
     * 拍照保存目录
     */
    public static String getTakeHeadPhotoDir(Context context) {
        return getPhotoDir(context, TAKE_HEAD_PHOTO_DIR);
    }

    private static String getPhotoDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, so the same
        // Pictures subfolder is then placed under internal storage.
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 压缩图片到 getTakePhotoDir，返回压缩后文件的路径；压缩失败返回原路径
     */
    public static String compressImageFromFile(Context context, String srcPath) {
        // A null bitmap returns the source path unchanged, so callers always get a usable path.
        Bitmap bitmap = BitmapUtils.decodeSampled(srcPath, 1280);
        if (bitmap == null) {
            return srcPath;
        }
        int degree = readPictureDegree(srcPath);
        if (degree != 0) {
            bitmap = BitmapUtils.getRotateBitmap(bitmap, degree);
        }
        // The name is a timestamp plus the source name without its last extension, e.g.
        // /x/IMG_1.png becomes cmp_<millis>_IMG_1.jpg; \w+ matches only word characters, so
        // "a.tar.gz" keeps "a.tar".
        File out = new File(getTakePhotoDir(context), "cmp_" + System.currentTimeMillis() + "_"
                + new File(srcPath).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        boolean ok = BitmapUtils.writeJpeg(bitmap, out);
        // The bitmap is recycled here and never leaves the method; only the file path is returned.
        bitmap.recycle();
        return ok ? out.getAbsolutePath() : srcPath;
    }

    /**
     * 删除文件，或目录下的全部内容（目录本身保留）
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        // false keeps the top-level folder itself, while the recursion passes true so nested
        // folders and files are all removed.
        deleteFile(new File(path), false);
    }

    private static void deleteFile(File file, boolean deleteSelf) {
        // A plain file is deleted by the else branch, so one call handles both files and folders;
        // a missing path does nothing.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
            if (deleteSelf) {
                file.delete();
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 按 EXIF 方向把照片转正并写回原文件
     */
    public static void ratingImage(String path) {
        // An upright photo is left as it is, so no re-encoding happens when the degree is 0.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampled(path, 1920);
        if (bitmap == null) {
            return;
        }
        bitmap = BitmapUtils.getRotateBitmap(bitmap, degree);
        // Writes to a .tmp sibling first and then renames it over the original, so a failed write
        // leaves the original in place; on either failure the temp file is removed.
        File tmp = new File(path + ".tmp");
        if (!BitmapUtils.writeJpeg(bitmap, tmp) || !tmp.renameTo(new File(path))) {
            tmp.delete();
        }
        bitmap.recycle();
    }

    /**
     * 保存图片到系统相册（Pictures/CyreVan）
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        // On Q and later the image is inserted through MediaStore with RELATIVE_PATH
        // Pictures/CyreVan; a successful write returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_DIR);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream os = null;
                try {
                    os = context.getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        // The return inside try still runs finally, so the stream is closed; a
                        // null uri, a null stream or an exception falls through to the file write
                        // below.
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        // 低版本（或媒体库不可写）：写到图片目录后通知媒体库扫描
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        // If the public folder cannot be created, the headphoto folder in app storage is used
        // instead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(getTakeHeadPhotoDir(context));
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The scan broadcast is sent only after the write succeeds; an IOException returns before
        // it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
