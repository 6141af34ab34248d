/*
 * Builds a pull-to-refresh header in code. Its own height, set through setVisiableHeight, is how
 * far the list has been pulled, while the inner row keeps a fixed 60dp height and is clipped.
 * Bottom gravity pins that row to the lower edge, so it comes into view from the bottom up as the
 * header grows. setState switches the hint and the progress wheel, markRefreshed stamps the time
 * line shown from then on, and onMeasure reports the pulled height whatever the content asks for.
 */
package com.cyrevan.ui.custom.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * XListView 的下拉刷新头部。
 * The outer layout's height is the visible part that follows the finger; the content below it
 * has a fixed height and shows the hint, a progress wheel while refreshing and the last refresh
 * time.
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;
    private int mContentHeight;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp rounded to pixels, for example 180 at density 3. getContentHeight returns it as the
        // pull needed to show the whole row.
        mContentHeight = (int) (60 * density + 0.5f);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);

        // 初始情况，设置下拉刷新view高度为0
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);

        mProgressBar = new ProgressBar(context);
        int pbSize = (int) (24 * density + 0.5f);
        LayoutParams pbLp = new LayoutParams(pbSize, pbSize);
        pbLp.rightMargin = (int) (10 * density + 0.5f);
        mProgressBar.setVisibility(View.GONE);
        mContainer.addView(mProgressBar, pbLp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHintTextView = new TextView(context);
        mHintTextView.setText("下拉刷新");
        mHintTextView.setTextColor(Color.parseColor("#666666"));
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mHintTextView);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextColor(Color.parseColor("#999999"));
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Stays hidden until markRefreshed has run once.
        mTimeTextView.setVisibility(View.GONE);
        texts.addView(mTimeTextView);
        mContainer.addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
        // The header starts collapsed. This call also creates its layout params, since none exist
        // before it is added to a list.
        setVisiableHeight(0);
    }

    public void setState(int state) {
        // Repeating the current state does nothing. A value outside the three constants changes no
        // views but is still stored.
        if (state == mState) return;
        switch (state) {
            case STATE_NORMAL:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("下拉刷新");
                break;
            case STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintTextView.setText("正在加载...");
                break;
            default:
                break;
        }
        mState = state;
    }

    /**
     * 记录刷新完成的时间，下次下拉时显示
     */
    void markRefreshed() {
        // Formats the current time as month-day hour:minute using the Chinese locale.
        mTimeTextView.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        mTimeTextView.setVisibility(View.VISIBLE);
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to zero, so the stored height is never negative.
        if (height < 0) height = 0;
        // The content keeps its own height; the header clips it by its own height.
        ViewGroup.LayoutParams self = getLayoutParams();
        if (self == null) {
            // If the list has not yet given the header params, list-row params of the requested
            // height are created.
            setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            self.height = height;
            setLayoutParams(self);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured normally first, then the header's own height is replaced by
        // the stored pull height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A list measures a 0-height row unbounded; the header stays as high as the pull.
        setMeasuredDimension(getMeasuredWidth(), getVisiableHeight());
    }

    public int getVisiableHeight() {
        ViewGroup.LayoutParams self = getLayoutParams();
        // Returns zero until params exist, otherwise the last height set through
        // setVisiableHeight.
        return self == null ? 0 : self.height;
    }

    /**
     * 完整显示刷新内容所需的高度
     */
    public int getContentHeight() {
        return mContentHeight;
    }
}
