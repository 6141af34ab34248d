/*
 * Shows a picture through two matrices. A base matrix, rebuilt by resetMatrix when the drawable,
 * size or rotate flag changes, fits and centres the picture, and a supplementary matrix holds the
 * user's zoom and pan. Gestures change the supplementary matrix, then checkAndDisplay re-centres
 * or pins the picture to the view's edges and applies base followed by supplementary.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的大图。
 * The picture starts fitted and centred; pinch zooms between 1x and 4x, a double tap toggles 1x
 * and 2x, a zoomed picture can be dragged, and a single tap reports onImageTouched. With
 * setRotate(true) a landscape picture is turned 90° to fill a portrait screen.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Reset by every resetMatrix, so resizing or a new drawable drops the zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mRotate = false;
    private onImageTouchedListener mListener;

    public interface onImageTouchedListener {
        void onImageTouched();
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Zooms only when there is room in the pinch's direction, clamped to 1..4. Scale
                // 3.5 with factor 1.5 gives 4, an applied factor of 4/3.5 ≈ 1.14.
                if ((scale < MAX_SCALE && factor > 1f) || (scale > 1f && factor < 1f)) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    factor = target / scale;
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplay();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // The detector's distance is last minus current position, so it is negated to
                    // follow the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndDisplay();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01 counts as zoomed, allowing for float drift. A zoomed picture returns
                // to 1x, otherwise it zooms to 2x about the tap.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplay();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only when no second tap follows, so a double tap does not also notify
                // the listener.
                if (mListener != null) {
                    mListener.onImageTouched();
                }
                return true;
            }
        });
    }

    public void setOnImageTouchedListener(onImageTouchedListener listener) {
        mListener = listener;
    }

    /**
     * 横图是否旋转 90° 显示
     */
    public void setRotate(boolean rotate) {
        mRotate = rotate;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        // 构造期间（父类构造里 setImageDrawable）字段尚未初始化
        if (mSuppMatrix == null) {
            return;
        }
        mSuppMatrix.reset();
        // Without a drawable or a size, the zoom is cleared but the image matrix is left
        // unchanged.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        mBaseMatrix.reset();
        // Turns only a landscape picture in a portrait view, and only after setRotate(true).
        boolean turn = mRotate && dw > dh && viewH > viewW;
        if (turn) {
            // 旋转后宽高互换
            mBaseMatrix.postRotate(90);
            // Rotating about the origin puts the picture at x -dh..0, and shifting by dh brings it
            // to 0..dh. A 400x300 picture becomes 300 wide and 400 high.
            mBaseMatrix.postTranslate(dh, 0);
            float t = dw;
            dw = dh;
            dh = t;
        }
        // Fits the whole picture: 300x400 in a 1080x1920 area gives min(3.6, 4.8) = 3.6, so the
        // picture becomes 1080x1440 and is moved 240px down to centre it.
        float scale = Math.min(viewW / dw, viewH / dh);
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate(getPaddingLeft() + (viewW - dw * scale) / 2f, getPaddingTop() + (viewH - dh * scale) / 2f);
        // Matrix scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Length of the matrix's first column. The supplementary matrix only scales and pans, so
        // this is its scale, for example 2 after a double tap.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    /**
     * 保证图片不被拖出边界：比视图小的方向居中，比视图大的方向贴边
     */
    private void checkAndDisplay() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Finds where the drawable's bounds land on screen under the full matrix.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mRect);
        float viewW = getWidth();
        float viewH = getHeight();
        float dx = 0;
        float dy = 0;
        // A narrower picture is centred: 800 wide at left 50 in a 1000px view moves by 100 - 50 =
        // 50. A wider one has an edge gap closed, for example left 100 moves by -100. Heights
        // follow the same rule.
        if (mRect.width() <= viewW) {
            dx = (viewW - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < viewW) {
            dx = viewW - mRect.right;
        }
        if (mRect.height() <= viewH) {
            dy = (viewH - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < viewH) {
            dy = viewH - mRect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // 放大时由自己处理拖动，不让 ViewPager 翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Both detectors see every event, and returning true keeps the gesture coming here.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
