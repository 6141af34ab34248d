package com.cyrevan.ui.custom.nointerceptscrollview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * 个人中心列表的触摸监听。
 * While the top pager is not yet scrolled away, an upward drag on the list scrolls the outer
 * NoInterceptScrollView first; a downward drag on a list that is at its top brings the top pager
 * back. The title image fades in as the top pager scrolls away. The list gets the touch only when
 * the outer view has nothing to do.
 */
public class OnScrollTouchListener implements View.OnTouchListener {

    private NoInterceptScrollView mScrollView;
    private ViewPager mTopPager;
    private ImageView mTitleTop;
    private float mLastY = -1;

    public OnScrollTouchListener(Activity activity, NoInterceptScrollView scrollView, ViewPager topPager, ImageView titleTop) {
        mScrollView = scrollView;
        mTopPager = topPager;
        mTitleTop = titleTop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (mLastY == -1) {
                    mLastY = event.getRawY();
                    return false;
                }
                int dy = (int) (event.getRawY() - mLastY);
                mLastY = event.getRawY();
                int maxScroll = mTopPager.getHeight();
                int scrollY = mScrollView.getScrollY();
                boolean consumed = false;
                if (dy < 0 && scrollY < maxScroll) {
                    // 上滑：先把顶部收起
                    mScrollView.scrollTo(0, Math.min(maxScroll, scrollY - dy));
                    consumed = true;
                } else if (dy > 0 && scrollY > 0 && isListAtTop(v)) {
                    // 下拉：列表在顶部时把顶部拉回来
                    mScrollView.scrollTo(0, Math.max(0, scrollY - dy));
                    consumed = true;
                }
                updateTitleAlpha(maxScroll);
                return consumed;
            }
            default:
                mLastY = -1;
                return false;
        }
    }

    private boolean isListAtTop(View v) {
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return !v.canScrollVertically(-1);
    }

    private void updateTitleAlpha(int maxScroll) {
        if (mTitleTop == null || maxScroll <= 0) {
            return;
        }
        float alpha = Math.min(1f, mScrollView.getScrollY() / (float) maxScroll);
        mTitleTop.setAlpha(alpha);
    }
}
