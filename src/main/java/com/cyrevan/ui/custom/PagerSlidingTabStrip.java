/*
 * Scrolls horizontally over one LinearLayout of tabs that setViewPager builds from the pager's
 * adapter. An internal PageListener registered on that pager drives everything afterwards: page
 * scrolls update the current position and offset that onDraw uses to place the indicator and
 * scroll the strip to keep the current tab in view, and page selection restyles the selected tab.
 * Each pager callback is then forwarded to the listener given to setOnPageChangeListener. A hidden
 * position set by setItemGone survives rebuilds because it is stored and applied after the tabs
 * are created.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 跟随 ViewPager 的标签栏。
 * One tab per page of the pager, titled with getPageTitle. An adapter that implements
 * TitleIconTabProvider and answers an icon id other than -1 for a page gets a tab that is a
 * LinearLayout holding the title and, as its second child, an ImageView with that icon. The
 * indicator under the current tab moves with the pager's scroll; tapping a tab selects its page
 * and then reports the tap to the onTabClickListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 适配器提供每页标签的图标，-1 表示只有文字
     */
    public interface TitleIconTabProvider {
        /**
         * Besides -1, a returned 0 is also treated as no icon.
         */
        int getPageIconResId(int position);
    }

    /**
     * Called after the tab has already asked the pager to switch to its page.
     */
    public interface onTabClickListener {
        void onTabClick(int postition, View tabView);
    }

    private LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * Width 0 with weight 1 gives every tab an equal share of the container; with shouldExpand
     * true these params are the ones used, and the same instance is passed for every tab.
     */
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private onTabClickListener mTabClickListener;

    private LinearLayout tabsContainer;
    private ViewPager pager;

    /**
     * tabCount is set from the adapter on each rebuild and bounds the styling, scrolling and
     * drawing loops.
     */
    private int tabCount;
    /**
     * The page at the left of the current scroll, used for the indicator and scrolling;
     * selectedPosition is the last selected page and drives text style.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF1B82D2;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = true;

    /**
     * These sizes are in dp until the constructor converts them to pixels.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int underlineHeight = 1;
    private int dividerPadding = 12;
    private int tabPadding = 16;
    private int dividerWidth = 1;

    private int tabTextSize = 15;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF1B82D2;

    /**
     * The last scroll target, kept so a repeated target does not call scrollTo again.
     */
    private int lastScrollX = 0;
    /** 需要隐藏的标签位置，-1 表示不隐藏 */
    private int goneItem = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // fillViewport lets equally weighted tabs stretch across the full width when their content
        // is narrower; setWillNotDraw(false) is needed for a ViewGroup's onDraw to run and draw
        // the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts each size field from dp to pixels in place; for example scrollOffset 52 dp
        // becomes 156 px at density 3.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public void setViewPager(ViewPager pager) {
        // The pager is stored before the adapter check, and a pager without an adapter throws
        // IllegalStateException.
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Registers the internal listener on the pager; outside listeners get callbacks only
        // through setOnPageChangeListener's forwarding.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setonTabClickListener(onTabClickListener listener) {
        this.mTabClickListener = listener;
    }

    /**
     * 标签的容器，第 i 个子 View 即第 i 个标签
     */
    public LinearLayout getContainer() {
        // Child i of this container is the tab for page i, because tabs are added at their page
        // index.
        return tabsContainer;
    }

    /**
     * 隐藏某个位置的标签（在 setViewPager 前后调用都有效）
     */
    public void setItemGone(int position) {
        // Stored so a later rebuild hides the same position again; only one position can be
        // hidden, and -1 shows them all.
        goneItem = position;
        applyGoneItem();
    }

    private void applyGoneItem() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setVisibility(i == goneItem ? View.GONE : View.VISIBLE);
        }
    }

    private void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch each time, so the hidden position, styles and current page
        // are applied again below.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            String text = title == null ? "" : title.toString();
            int icon = -1;
            if (adapter instanceof TitleIconTabProvider) {
                icon = ((TitleIconTabProvider) adapter).getPageIconResId(i);
            }
            // Both -1 and 0 lead to a text-only tab.
            if (icon != -1 && icon != 0) {
                addIconTab(i, text, icon);
            } else {
                addTextTab(i, text);
            }
        }
        applyGoneItem();
        // Current and selected positions start at the pager's page so the styles match before any
        // page callback arrives.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();

        // Child left positions are known only after layout, so scrolling to the current tab waits
        // for one global layout; the listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private TextView newTitle(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    private void addTextTab(final int position, String title) {
        TextView tab = newTitle(title);
        addTab(position, tab);
    }

    private void addIconTab(final int position, String title, int resId) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.addView(newTitle(title), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon sits a third of dividerPadding to the right of the title; 12 dp gives 4 dp.
        lp.leftMargin = dividerPadding / 3;
        tab.addView(icon, lp);
        addTab(position, tab);
    }

    private void addTab(final int position, final View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching pages lets PageListener.onPageSelected restyle the tabs; the tab click
                // listener runs after that request.
                pager.setCurrentItem(position);
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(position, tab);
                }
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Inserting at the page index keeps child index equal to page index, which scrollToChild,
        // onDraw and updateTabStyles rely on.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            TextView tab = null;
            // The title is the tab itself for a text tab, or the first child of an icon tab.
            if (v instanceof TextView) {
                tab = (TextView) v;
            } else if (v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof TextView) {
                tab = (TextView) ((LinearLayout) v).getChildAt(0);
            }
            if (tab != null) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
                tab.setTypeface(null, i == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
                tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            }
            // The selected state lets state-list backgrounds or colours on the tab view react as
            // well.
            v.setSelected(i == selectedPosition);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Skips when there are no tabs or the position has no child yet.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // The target is the tab's left plus the scroll offset in pixels, less scrollOffset so part
        // of the previous tab stays visible; the first tab at rest scrolls to 0. For example left
        // 300 px with scrollOffset 156 px gives 144.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or when the current position has no
        // child.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // draw underline
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container, even the part scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            // Interpolates toward the next tab; for example offset 0.25 with the current left at 0
            // and the next left at 200 puts the indicator's left edge at 50.
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight);
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // draw divider
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset by dividerPadding at
        // top and bottom; hidden tabs get none.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab.getVisibility() == View.GONE) continue;
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge; the pixel offset comes from multiplying the
            // fraction by that tab's width so the strip scrolls smoothly between tabs.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the tab of the pager's current page.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selected page also becomes the current position with no offset, so the indicator
            // sits fully under it.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        // Resolves the colour resource to a colour value before redrawing.
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * 未选中标签的文字颜色
     */
    public void setTextColorResource(int resId) {
        // Restyles the tabs at once so unselected titles take the new colour.
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }
}
