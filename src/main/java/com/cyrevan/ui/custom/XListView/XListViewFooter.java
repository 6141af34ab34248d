/*
 * Builds a list footer in code: a centred row with a small progress wheel and a hint text inside a
 * vertical layout. setState picks what the row shows, setHintText overrides the text, the row's
 * bottom margin adds space below it, and hide and show collapse or restore the row without
 * touching that margin.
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

/**
 * XListView 的上拉加载底部。
 * Shows "查看更多" in the normal state, "松开载入更多" when pulled far enough and a progress wheel
 * while loading. The bottom margin grows while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        // 12dp is rounded to the nearest pixel: at density 2.75, 33 + 0.5 = 33.5 truncates to 33.
        // The other sizes here round the same way.
        int pad = (int) (12 * density + 0.5f);
        mContentView.setPadding(0, pad, 0, pad);

        mProgressBar = new ProgressBar(context);
        int pbSize = (int) (20 * density + 0.5f);
        LayoutParams pbLp = new LayoutParams(pbSize, pbSize);
        pbLp.rightMargin = (int) (8 * density + 0.5f);
        // Stays hidden until setState(STATE_LOADING).
        mProgressBar.setVisibility(View.GONE);
        mContentView.addView(mProgressBar, pbLp);

        mHintView = new TextView(context);
        mHintView.setText("查看更多");
        mHintView.setTextColor(Color.parseColor("#666666"));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentView.addView(mHintView);

        // The row is added with this class's LinearLayout.LayoutParams, which the casts in the
        // margin and hide/show methods rely on.
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        // The wheel is cleared first so only the loading state shows it. Any value other than
        // READY or LOADING gets the normal text, and no state is stored.
        mProgressBar.setVisibility(View.GONE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("正在加载...");
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("查看更多");
        }
    }

    public void setHintText(String text) {
        // Replaces the state text with any text and hides the wheel, even while loading.
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(text);
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and keeps the previous margin; it is not clamped to zero.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 隐藏底部：内容高度置 0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Zero height and GONE both collapse the row, and the bottom margin stays as it was.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    /**
     * 显示底部
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }
}
