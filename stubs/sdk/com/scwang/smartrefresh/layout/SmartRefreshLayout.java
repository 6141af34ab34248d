/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; the 1.0.x artifact is not served).
 * Written from the app's callers, which use only setOnRefreshLoadmoreListener, finishRefresh and finishLoadmore.
 * It shows its content child; pulling the content down past a threshold while it is at its top calls
 * onRefresh, pulling it up at its bottom (or scrolling it to its end) calls onLoadmore. Each state lasts
 * until finishRefresh / finishLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Drags all children by translationY at half the finger's travel once a vertical move passes the
 * touch slop and the content cannot scroll that way. On release it starts a refresh or a loadmore
 * if that half-distance reached 60 dp. A view-tree scroll listener also starts a loadmore when
 * content the user has swiped up on reaches its end. mRefreshing and mLoading block each other and
 * any new drag until finishRefresh or finishLoadmore clears them and animates the children back.
 * No refresh header or footer is drawn, unlike the library, which shows one above and below the
 * content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadmoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mDragDirection;        // 1 下拉, -1 上拉
    private boolean mUserScrolledUp;   // 手指向上滑过，滚动到底时才加载更多

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkScrolledToEnd();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        resetContent();
        return this;
    }

    public RefreshLayout finishLoadmore() {
        mLoading = false;
        resetContent();
        return this;
    }

    private void startRefresh() {
        if (mRefreshing || mLoading) {
            return;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (mRefreshing || mLoading) {
            return;
        }
        mLoading = true;
        mUserScrolledUp = false;
        if (mListener != null) {
            mListener.onLoadmore(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    /** 内容被用户滚到底部时加载更多 */
    private void checkScrolledToEnd() {
        if (!mUserScrolledUp || mRefreshing || mLoading || mListener == null || !isShown()) {
            return;
        }
        if (canContentScroll(-1) && !canContentScroll(1)) {
            startLoadmore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (ev.getY() < mLastY) {
                mUserScrolledUp = true;
            }
            mLastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDragIfNeeded(float dy) {
        if (mDragging || mRefreshing || mLoading) {
            return;
        }
        if (dy > mTouchSlop && !canContentScroll(-1)) {
            mDragging = true;
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && !canContentScroll(1)) {
            mDragging = true;
            mDragDirection = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                startDragIfNeeded(dy);
                if (mDragging) {
                    float offset = dy / 2;
                    if (mDragDirection > 0 && offset < 0 || mDragDirection < 0 && offset > 0) {
                        offset = 0;
                    }
                    setContentOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float pulled = (ev.getY() - mDownY) / 2;
                    resetContent();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (mDragDirection > 0 && pulled >= mTriggerDistance) {
                            startRefresh();
                        } else if (mDragDirection < 0 && -pulled >= mTriggerDistance) {
                            startLoadmore();
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void resetContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTranslationY() != 0) {
                child.animate().translationY(0).setDuration(200).start();
            }
        }
    }

    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
