package com.cyrevan.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心使用的标签栏，与 com.cyrevan.ui.custom.PagerSlidingTabStrip 相同。
 * Its nested TitleIconTabProvider and onTabClickListener are the inherited ones, so
 * PagerSlidingTabStrip.TitleIconTabProvider names the same interface in both packages.
 */
public class PagerSlidingTabStrip extends com.cyrevan.ui.custom.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
