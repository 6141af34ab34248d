package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's UMImage, written from the app's callers: built from a Bitmap or a drawable
 * resource, with a thumbnail and a compress style.
 */
public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Bitmap mBitmap;
    private final int mResId;
    private UMImage mThumb;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mBitmap = null;
        mResId = resId;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
