/*
 * A vertical A–Z index bar. onDraw splits the height into one equal row per letter and centres
 * each letter in its row, painting the chosen one in a highlight colour. dispatchTouchEvent maps
 * the touch height to a row, stores it in choose and tells the listener when the row changes;
 * lifting or cancelling the touch clears choose and the tinted background. choose and showBkg are
 * the state the two methods share.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条。
 * Touching or sliding over a letter reports it once per change; the bar is tinted while touched.
 */
public class LetterListView extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * The number of rows and the touch mapping both follow the length of this array.
     */
    private String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBkg = false;

    public LetterListView(Context context) {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        if (b.length == 0 || height == 0) {
            return;
        }
        // Integer division leaves leftover pixels unused at the bottom; for example a height of
        // 530 gives 20 px rows. Text size is the smaller of 80 % of a row and 14 sp.
        int singleHeight = height / b.length;
        float textSize = Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1B82D2") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            float xPos = width / 2f - paint.measureText(b[i]) / 2f;
            // The baseline sits at the bottom of row i, so letter i is drawn inside its own row.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            // Resetting clears every paint setting, which is why colour, typeface, antialiasing
            // and size are set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // For example y 260 in a height of 520 gives 0.5 × 26 = 13, the letter N; the cast
        // truncates toward zero, so a touch slightly above the top maps to row 0.
        final int c = (int) (y / getHeight() * b.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                // Reporting only when the row differs gives one callback per letter while sliding;
                // out-of-range rows are ignored.
                if (oldChoose != c && c >= 0 && c < b.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                break;
        }
        // Returning true consumes the whole gesture here, so the view's own onTouchEvent is
        // bypassed.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
