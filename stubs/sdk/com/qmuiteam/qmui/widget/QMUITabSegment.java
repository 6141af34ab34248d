/*
 * Stand-in for QMUI 1.x's QMUITabSegment (com.qmuiteam.qmui.widget; 1.x is not served and 2.x moved it).
 * Written from the app's callers: tabs are added with addTab(new Tab(text)), styled with the setters
 * below and bound with setupWithViewPager(pager, false). It shows a row of tab TextViews (equal widths
 * in MODE_FIXED, scrolling in MODE_SCROLLABLE), selects a tab on click, drives the ViewPager and follows
 * it, and draws an indicator line under (or over) the selected tab.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int DEFAULT_NORMAL_COLOR = 0xFF666666;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF3D87F5;

    private final LinearLayout mContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;

    private int mMode = MODE_FIXED;
    private int mSelectedIndex = -1;
    private boolean mHasIndicator = true;
    private boolean mIndicatorTop = false;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mItemSpaceInScrollMode;
    private int mTabTextSize;

    private ViewPager mViewPager;
    /**
     * Only onPageSelected is handled, so the indicator and the tab colours jump to the new tab
     * once the page settles. QMUI's own listener also reacts to onPageScrolled and slides the
     * indicator while the pager is being swiped.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here the AttributeSet reaches only HorizontalScrollView, so qmui_tab_* attributes set in a
     * layout (indicator, mode, text size) are ignored. The field defaults hold until the setters
     * run, whereas QMUI reads those attributes when it is built.
     */
    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        if (mSelectedIndex < 0) {
            mSelectedIndex = 0;
        }
        rebuildTabViews();
        return this;
    }

    /** 清空所有 Tab */
    public void reset() {
        mTabs.clear();
        mSelectedIndex = -1;
        rebuildTabViews();
    }

    /** 按当前的 Tab 列表和样式重新生成 Tab 视图 */
    public void notifyDataChanged() {
        rebuildTabViews();
    }

    public void setMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            rebuildTabViews();
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    /** true: 指示器在顶部; false: 在底部 */
    public void setIndicatorPosition(boolean isTop) {
        mIndicatorTop = isTop;
        invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        mIndicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    public void setItemSpaceInScrollMode(int space) {
        mItemSpaceInScrollMode = space;
        rebuildTabViews();
    }

    /** 字号，单位 px */
    public void setTabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        rebuildTabViews();
    }

    /**
     * Binds the segment to a ViewPager: a click on a tab shows its page, a page change selects its tab.
     * With useAdapterTitle the tabs are rebuilt from the adapter's page titles.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.add(new Tab(title == null ? "" : title));
            }
            rebuildTabViews();
        }
        if (!mTabs.isEmpty()) {
            selectTab(Math.min(viewPager.getCurrentItem(), mTabs.size() - 1));
        }
    }

    private void rebuildTabViews() {
        mContainer.removeAllViews();
        if (mSelectedIndex >= mTabs.size()) {
            mSelectedIndex = mTabs.isEmpty() ? -1 : 0;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(mTabs.get(i).mText);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            LinearLayout.LayoutParams lp;
            if (mMode == MODE_FIXED) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (i > 0) {
                    lp.leftMargin = mItemSpaceInScrollMode;
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null && mViewPager.getAdapter() != null
                            && index < mViewPager.getAdapter().getCount()) {
                        // the page change listener selects the tab
                        mViewPager.setCurrentItem(index, true);
                    }
                    selectTab(index);
                }
            });
            mContainer.addView(textView, lp);
        }
        updateTabColors();
    }

    private void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mSelectedIndex = index;
        updateTabColors();
        final View child = mContainer.getChildAt(index);
        if (child != null && mMode == MODE_SCROLLABLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    int target = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < mContainer.getChildCount() && i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? tab.mSelectedColor : tab.mNormalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= mContainer.getChildCount()) {
            return;
        }
        TextView tabView = (TextView) mContainer.getChildAt(mSelectedIndex);
        float left = mContainer.getLeft() + tabView.getLeft();
        float right = mContainer.getLeft() + tabView.getRight();
        if (mIndicatorWidthAdjustContent) {
            float textWidth = tabView.getPaint().measureText(tabView.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        float top = mIndicatorTop ? 0 : getHeight() - mIndicatorHeight;
        mIndicatorPaint.setColor(mTabs.get(mSelectedIndex).mSelectedColor);
        canvas.drawRect(left, top, right, top + mIndicatorHeight, mIndicatorPaint);
    }

    public static class Tab {
        private final CharSequence mText;
        private int mNormalColor = DEFAULT_NORMAL_COLOR;
        private int mSelectedColor = DEFAULT_SELECTED_COLOR;

        public Tab(CharSequence text) {
            mText = text;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            mNormalColor = normalColor;
            mSelectedColor = selectedColor;
        }
    }
}
