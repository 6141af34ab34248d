/*
 * A progress bar drawn in one row: a reached bar from the left padding, then the percentage text
 * after a small gap, then an unreached bar to the right padding. The width for the bars excludes
 * the text and two gaps, so the text moves along with progress. setMax and setProgress keep the
 * current value between 0 and the maximum and redraw.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成部分、"xx%"文字、未完成部分依次排在一行。
 */
public class NumberProgressBar extends View {

    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private int mReachedBarColor = Color.rgb(66, 145, 241);
    private int mUnreachedBarColor = Color.rgb(204, 204, 204);
    private int mTextColor = Color.rgb(66, 145, 241);

    private float mTextSize;
    private float mReachedBarHeight;
    private float mUnreachedBarHeight;
    private float mOffset;

    private Paint mReachedBarPaint;
    private Paint mUnreachedBarPaint;
    private Paint mTextPaint;

    private RectF mReachedRectF = new RectF();
    private RectF mUnreachedRectF = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Sizes come from screen density: text 12 sp, reached bar 2 dp, unreached bar 1 dp and a 3
        // dp gap on each side of the text.
        mTextSize = 12 * scaled;
        mReachedBarHeight = 2 * density;
        mUnreachedBarHeight = 1 * density;
        mOffset = 3 * density;

        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is the taller of the text and the thicker bar, plus vertical padding;
        // the width is the spec size unchanged.
        int wanted = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), Math.max(mReachedBarHeight, mUnreachedBarHeight))
                + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer arithmetic truncates the percentage; for example 37 of 150 gives 3700 / 150 =
        // 24, shown as "24%".
        String text = (mMaxProgress <= 0 ? 0 : mCurrentProgress * 100 / mMaxProgress) + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2.0f;
        // For example a 300 px view with no padding, 30 px text and a 9 px gap leaves 300 - 30 -
        // 18 = 252 px for the bars.
        float available = right - left - textWidth - mOffset * 2;
        if (available < 0) available = 0;

        float ratio = mMaxProgress <= 0 ? 0 : mCurrentProgress / (float) mMaxProgress;
        // Continuing that example, a ratio of 0.5 ends the reached bar at 126 px.
        float reachedEnd = left + available * ratio;
        if (mCurrentProgress > 0) {
            mReachedRectF.set(left, centerY - mReachedBarHeight / 2f, reachedEnd, centerY + mReachedBarHeight / 2f);
            canvas.drawRect(mReachedRectF, mReachedBarPaint);
        }
        // At zero progress no reached bar is drawn and the text starts at the left padding.
        float textStart = mCurrentProgress > 0 ? reachedEnd + mOffset : left;
        // Shifts the baseline by half of descent plus ascent, with ascent negative, so the text is
        // centred on the bar line.
        float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, textBaseline, mTextPaint);

        float unreachedStart = textStart + textWidth + mOffset;
        // At full progress the unreached start lands exactly on right (left + available + text
        // width + two gaps), so no unreached bar is drawn.
        if (unreachedStart < right) {
            mUnreachedRectF.set(unreachedStart, centerY - mUnreachedBarHeight / 2f, right, centerY + mUnreachedBarHeight / 2f);
            canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
        }
    }

    public void setMax(int maxProgress) {
        // Values of 0 or less are ignored; a smaller new maximum also pulls the current progress
        // down to it.
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
            if (mCurrentProgress > maxProgress) mCurrentProgress = maxProgress;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Out-of-range progress is clamped into 0..max before it is stored.
        if (progress < 0) progress = 0;
        if (progress > mMaxProgress) progress = mMaxProgress;
        this.mCurrentProgress = progress;
        invalidate();
    }
}
