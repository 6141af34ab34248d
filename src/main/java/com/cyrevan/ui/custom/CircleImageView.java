/*
 * Draws the ImageView's drawable as a circle: onDraw turns the drawable into a Bitmap, fits a
 * square of the smaller content side centered inside the padding, and paints the circle in that
 * square with a BitmapShader whose matrix scales and centers the image to cover it. Non-bitmap
 * drawables are rendered into a new bitmap on every draw.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像。
 * The drawable is scaled to cover the view (center crop) and clipped to the largest circle that
 * fits; an empty view draws nothing.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws; the shader itself is built anew each time from the current bitmap.
     */
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mDrawableRect = new RectF();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // Example: a 100 x 60 content area gives radius 30 and a 60 x 60 square whose left edge is
        // 20 px in, centered horizontally.
        float radius = Math.min(width, height) / 2f;
        mDrawableRect.set(getPaddingLeft() + (width - radius * 2) / 2f, getPaddingTop() + (height - radius * 2) / 2f,
                0, 0);
        mDrawableRect.right = mDrawableRect.left + radius * 2;
        mDrawableRect.bottom = mDrawableRect.top + radius * 2;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale;
        float dx = 0;
        float dy = 0;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Comparing cross-products avoids division: a bitmap wider in proportion than the square
        // is scaled to the square's height and shifted left to center it, otherwise to its width
        // and shifted up.
        if (bw * mDrawableRect.height() > mDrawableRect.width() * bh) {
            // E.g. a 200 x 100 bitmap into the 60 px square: 200*60 > 60*100, so scale 0.6 gives
            // 120 x 60 and dx = -30 trims 30 px from each side.
            scale = mDrawableRect.height() / (float) bh;
            dx = (mDrawableRect.width() - bw * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / (float) bw;
            dy = (mDrawableRect.height() - bh * scale) * 0.5f;
        }
        mShaderMatrix.set(null);
        mShaderMatrix.setScale(scale, scale);
        // Offsets are converted to whole pixels and then moved to the square's top-left corner in
        // view coordinates.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), radius, mBitmapPaint);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // Color drawables and drawables without an intrinsic size are drawn into a 2 x 2
            // bitmap, which the shader then stretches to fill the circle.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
