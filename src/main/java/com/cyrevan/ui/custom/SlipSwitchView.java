/*
 * Custom toggle switch drawn from three bitmaps: an on background, an off background and a slider
 * knob. The view measures to the on background's size, and onDraw picks the background and knob
 * position from isSwitchOn, or from the finger position while isSlipping is true. onTouch drives
 * the state: a DOWN outside the background is refused, a MOVE of more than 10 px starts sliding,
 * and UP or CANCEL settles the state by which half the finger is in, or flips it for a tap, then
 * notifies the listener if the state changed.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.LBase.util.L;
import com.aiBidding.R;

/**
 * 自定义slip switch button控件
 */
public class SlipSwitchView extends View implements View.OnTouchListener {

    private boolean isSlipping = false;// 是否正在滑动
    private boolean isSwitchOn = false;// 开关是否打开
    private boolean isSwitchListenerOn = false; // 监听器是否已经启用

    private Bitmap slip_Btn;
    private Bitmap switch_on_Bkg;
    private Bitmap switch_off_Bkg;
    private Rect on_Rect;// 打开区域
    private Rect off_Rect;// 关闭区域
    private Matrix matrix;
    private Paint paint;
    /**
     * previousX is the DOWN x, used only to test whether movement exceeds 10 px; currentX is the
     * latest x seen during the gesture.
     */
    private float previousX;
    private float currentX;
    /**
     * Vertical offset at which onDraw places the knob, read from R.dimen.fix_switchView_height.
     */
    private int fix_height;// 修正高度

    public SlipSwitchView(Context context) {
        this(context, null);
    }

    public SlipSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得我们所定义的自定义样式属性
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SlipSwitch);
        // Styleable indices 2, 1 and 0 are read as on background, off background and knob; all
        // three must be present, since drawableToBitmap dereferences them.
        Drawable switch_on_Bkg = array.getDrawable(2);
        Drawable switch_off_Bkg = array.getDrawable(1);
        Drawable slip_Btn = array.getDrawable(0);
        array.recycle();
        this.switch_on_Bkg = drawableToBitmap(switch_on_Bkg);
        this.switch_off_Bkg = drawableToBitmap(switch_off_Bkg);
        this.slip_Btn = drawableToBitmap(slip_Btn);
        // on_Rect spans the knob's width at the right end of the off background and off_Rect at
        // the left, e.g. a 100 px background with a 40 px knob gives on_Rect.left 60 and
        // off_Rect.left 0; onDraw uses only these left edges.
        on_Rect = new Rect(this.switch_off_Bkg.getWidth() - this.slip_Btn.getWidth(), 0, this.switch_off_Bkg.getWidth(), this.slip_Btn.getHeight());
        off_Rect = new Rect(0, 0, this.slip_Btn.getWidth(), this.slip_Btn.getHeight());
        fix_height = context.getResources().getDimensionPixelSize(R.dimen.fix_switchView_height);
        matrix = new Matrix();
        paint = new Paint();
        init();
    }

    /**
     * Use Drawable generation Bitmap
     *
     * @param drawable
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Rasterizes at the drawable's intrinsic size, using ARGB_8888 unless the drawable reports
        // itself opaque, in which case RGB_565 is used. The intrinsic size must be positive, since
        // drawables without one report -1 and createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        setOnTouchListener(this);
    }

    /**
     * @param on
     * @param off
     * @param slipBtn
     */
    public void setImageResource(int on, int off, int slipBtn) {
        // 根据图片生成位图对象
        switch_on_Bkg = BitmapFactory.decodeResource(this.getResources(), on);
        switch_off_Bkg = BitmapFactory.decodeResource(this.getResources(), off);
        slip_Btn = BitmapFactory.decodeResource(this.getResources(), slipBtn);
        // Recomputes the two end positions from the new bitmaps so the knob stops match their
        // widths; nothing here triggers a redraw, so the new images appear on the next invalidate.
        on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0,
                switch_off_Bkg.getWidth(), slip_Btn.getHeight());
        off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
    }

    /**
     * Set the state of the slip switch button
     *
     * @param isSwitchOn
     */
    public void setSwitchState(boolean isSwitchOn) {
        // Sets the state without invalidate, so the view shows it only on its next draw; neither
        // this nor updateSwitchState calls the listener.
        this.isSwitchOn = isSwitchOn;
    }

    /**
     * Get the state of the switch
     *
     * @return true:on, false:off
     */
    public boolean getSwitchState() {
        return isSwitchOn;
    }

    /**
     * Update switch state
     *
     * @param isSwitchOn
     *            true : turn on / false : turn off
     */
    public void updateSwitchState(boolean isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slipX = 0.0f;
        // 根据滑动位置进行背景的加载
        if (isSlipping) {
            // 位置在背景中点的前后颜色不同
            if (currentX < switch_on_Bkg.getWidth() / 2) {
                // While dragging, the background follows which half the finger is in: with a 100
                // px background, x 49 draws off and x 50 draws on.
                canvas.drawBitmap(switch_off_Bkg, matrix, paint);
            } else {
                canvas.drawBitmap(switch_on_Bkg, matrix, paint);
            }
        } else {
            if (isSwitchOn) {
                canvas.drawBitmap(switch_on_Bkg, matrix, paint);
            } else {
                canvas.drawBitmap(switch_off_Bkg, matrix, paint);
            }
        }
        // 得到正确的滑块位置
        if (isSlipping) {
            // During a drag the knob is centered on the finger, e.g. x 50 with a 40 px knob gives
            // slipX 30; past the right edge it jumps to the on end.
            if (currentX > switch_on_Bkg.getWidth()) {
                slipX = (switch_on_Bkg.getWidth() - slip_Btn.getWidth());
            } else {
                slipX = currentX - slip_Btn.getWidth() / 2;
            }
        } else {
            if (isSwitchOn)
                slipX = on_Rect.left;
            else
                slipX = off_Rect.left;
        }
        // 正常范围内滑块移动
        if (slipX < 0) {
            // Clamps to the range 0 to background width minus knob width so the knob stays on the
            // track, e.g. x 5 with a 40 px knob gives -15, clamped to 0.
            slipX = 0;
        } else if (slipX > switch_on_Bkg.getWidth() - slip_Btn.getWidth()) {
            slipX = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
        }
        // fix_height offsets the knob vertically within the background.
        canvas.drawBitmap(slip_Btn, slipX, fix_height, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs: the measured size is always the on background's size,
        // whatever the parent offers.
        setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                // 滑动距离大于10像素值便认为是滑动事件
                if (isSlipping == false) {
                    // The first move more than 10 px from the DOWN point switches to slide mode;
                    // smaller jitter still counts as a tap on release.
                    if (Math.abs(currentX - previousX) > 10) {
                        isSlipping = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean previousState = isSwitchOn;// 上一次的开关状态
                L.i("zl", "SlipSwitchView isSlipping = " + isSlipping);
                if (isSlipping) {
                    // A release at or right of the midpoint turns the switch on; with a 100 px
                    // background, x 50 is on and x 49.5 is off.
                    if (event.getX() >= (switch_on_Bkg.getWidth() / 2)) {
                        isSwitchOn = true;
                    } else {
                        isSwitchOn = false;
                    }
                } else {
                    // 按钮情况下处理
                    isSwitchOn = !isSwitchOn;
                }
                L.i("zl", "SlipSwitchView isSwitchOn = " + isSwitchOn);
                // Slide mode is reset here so the next gesture starts as a tap.
                isSlipping = false;
                // The listener fires only after setOnSwitchListener has been called and only when
                // the state actually changed, so a slide that ends on the side it started from
                // stays silent.
                if (isSwitchListenerOn && (previousState != isSwitchOn)) {
                    onSwitchListener.onSwitched(isSwitchOn);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Touches starting beyond the background's width or height return false without
                // recording a start position or redrawing.
                if (event.getX() > switch_on_Bkg.getWidth()
                        || event.getY() > switch_on_Bkg.getHeight()) {
                    L.i("zl", "SlipSwitchView return false....");
                    return false;
                }
                // Both positions start at the DOWN x so the 10 px test measures distance from this
                // point.
                currentX = previousX = event.getX();
                break;
            default:
                break;
        }
        // 通知视图更新
        invalidate();
        return true;
    }

    /**
     * Storing the listener also sets isSwitchListenerOn, which onTouch checks before calling it.
     */
    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        isSwitchListenerOn = true;
    }

    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        public void onSwitched(boolean mSwitchOn);

    }
}
