/*
 * Rotates the pager's pages on a timer. startAutoScroll sets a flag and posts one delayed message
 * to a main-thread handler. Each handled message advances one page and posts the next, so the
 * chain runs while the flag stays set. A touch-down pauses the chain and the matching up or cancel
 * restarts it. Detaching drops the pending message but keeps the flag, so reattaching resumes the
 * rotation.
 */
package com.cyrevan.ui.custom.autoScrollViewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager（广告位）。
 * After startAutoScroll it moves one page every interval ms, from the last page back to the first.
 * With setStopScrollWhenTouch(true) a finger on the pager pauses the rotation until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;
    private static final int SCROLL_WHAT = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private boolean stopScrollWhenTouch = true;
    private final Handler handler;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the main looper so page changes run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Each handled message schedules exactly one successor, so the rotation continues
                // until the flag is cleared or the message is removed.
                if (msg.what == SCROLL_WHAT && isAutoScroll) {
                    scrollOnce();
                    sendScrollMessage(interval);
                }
            }
        };
    }

    /**
     * 开始自动轮播，间隔为 interval
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    private void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one scroll message queued, so a second startAutoScroll
        // restarts the countdown and does not double the speed.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * 滚动到下一页，最后一页之后回到第一页
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount;
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        // With 3 pages, 0 goes to 1 and 1 goes to 2 with animation; at 2, nextItem 3 >= 3 jumps to
        // 0 without animation.
        int nextItem = getCurrentItem() + 1;
        if (nextItem >= totalCount) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    /**
     * 跳到最后一页（在第一页继续向前滑时使用）
     */
    public void scrollToLast() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        setCurrentItem(adapter.getCount() - 1, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                // isStopByTouch marks a pause caused by touch, so an up or cancel restarts only a
                // rotation that was running at the down.
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // isAutoScroll is left set so onAttachedToWindow can reschedule the rotation.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    /**
     * Takes effect from the next scheduled message; a delay already posted keeps its old length.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }
}
