/*
 * A Picasso Transformation that paints the source through a BitmapShader into a bitmap of the same
 * size, as a rounded rectangle. The radius is given in dp and converted to pixels once, at
 * construction.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角变换
 */
public class RoundTransform implements Transformation {

    private final float mRadius;
    private final int mRadiusDp;

    /**
     * @param radiusDp 圆角半径（dp）
     */
    public RoundTransform(Context context, int radiusDp) {
        this.mRadiusDp = radiusDp;
        // Pixels are dp times density, e.g. 8 dp on a density 3.0 screen gives a 24 px radius.
        this.mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // getConfig can return null, and ARGB_8888 is used in that case.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes the dp radius, so Picasso caches each radius separately.
        return "round(" + mRadiusDp + ")";
    }
}
