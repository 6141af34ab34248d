/*
 * Draws a View into a new ARGB_8888 bitmap on a white background, first measuring and laying out
 * the view when it has no size yet.
 */
package com.cyrevan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 把 View 画成 Bitmap（分享截图用）
 */
public class MyDrawableHelper {

    /**
     * 没有测量过的 View 先按自身内容测量布局，再绘制；背景透明处填白色
     */
    public static Bitmap createBitmapFromView(View view) {
        // A view that has not been laid out is measured at exactly the screen width with unbounded
        // height, so its height follows its content.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int width = view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps a zero size away from createBitmap, which throws on a width or
        // height of 0.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
