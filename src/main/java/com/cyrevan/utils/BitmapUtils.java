/*
 * Shrinks, thumbnails and rotates photos. CompressPhoto chains these steps: decodeSampled brings
 * the long side down to 1280, getRotateBitmap applies the optional EXIF rotation, and writeJpeg
 * writes a temporary file that then replaces the original. Each step recycles the bitmap it
 * replaces. A caller of getRotateBitmap must therefore stop using the bitmap it passed in, unless
 * that same object is returned.
 */
package com.cyrevan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、缩略、旋转
 */
public class BitmapUtils {

    /** 压缩后长边的最大像素 */
    private static final int MAX_SIDE = 1280;
    /** JPEG 压缩质量 */
    private static final int QUALITY = 80;

    /**
     * 就地压缩照片：长边缩到 MAX_SIDE 以内，按 JPEG 重新写回原文件。
     *
     * @param rotate 为 true 时按 EXIF 方向把图片转正
     */
    public static void CompressPhoto(File file, boolean rotate) {
        if (file == null || !file.exists()) {
            return;
        }
        String path = file.getAbsolutePath();
        Bitmap bitmap = decodeSampled(path, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        if (rotate) {
            int degree = PictureUtils.readPictureDegree(path);
            if (degree != 0) {
                bitmap = getRotateBitmap(bitmap, degree);
            }
        }
        File tmp = new File(path + ".tmp");
        // Writing to "<path>.tmp" and then renaming means a failed compress or rename leaves the
        // original photo unchanged; the partial temporary file is then deleted.
        if (!writeJpeg(bitmap, tmp) || !tmp.renameTo(file)) {
            tmp.delete();
        }
        bitmap.recycle();
    }

    /**
     * 缩略图：按 1/inSampleSize 采样解码
     */
    public static Bitmap generateLitteBitmap(String path, int inSampleSize) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample sizes below 1 are raised to 1, which decodes at full size.
        options.inSampleSize = Math.max(1, inSampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 顺时针旋转 degree 度，原图被回收
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 解码时采样，使长边不超过 maxSide（按 2 的幂采样后再精确缩放）
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file that cannot be decoded reports no positive size, so null is returned before any
        // pixels are decoded.
        if (longSide <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the decoded long side would still be at least maxSide. Example:
        // a 4000 px side gives 4000/2 = 2000 ≥ 1280, so the sample becomes 2; then 4000/4 = 1000
        // stops the loop. The image decodes at 2000 px and is scaled by 0.64 down to 1280.
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    static boolean writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // A false return from compress counts as failure, so CompressPhoto deletes the
            // temporary file and keeps the original.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                return false;
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
