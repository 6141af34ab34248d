/*
 * Stand-in for Umeng share's UMImage, written from the app's callers: built from a Bitmap or a drawable
 * resource, with a thumbnail and a compress style. Nothing is shared here, so it keeps none of them.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }

    public void setThumb(UMImage thumb) {
    }
}
