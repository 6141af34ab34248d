/*
 * Implements a swipeable row with a ViewDragHelper. Only the last child, the surface, can be
 * dragged, horizontally and within the first child's measured width, and each move re-places the
 * first child, the menu, as ShowMode and DragEdge say. Mostly horizontal moves past the touch slop
 * are claimed from the parent list. A short tap closes an open row or becomes an item click on the
 * enclosing AdapterView. computeScroll runs the settle animations, and onLayout keeps the slide
 * offset across layout passes.
 */
package com.cyrevan.ui.custom.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.cyrevan.ui.custom.ZListView.enums.DragEdge;
import com.cyrevan.ui.custom.ZListView.enums.ShowMode;

/**
 * 可侧滑露出菜单的条目。
 * The first child is the menu (bottom view), the last child the content (surface view). Dragging
 * the content towards the drag edge's opposite side uncovers the menu; released past half of the
 * menu's width it stays open, otherwise it closes again.
 */
public class ZSwipeItem extends FrameLayout {

    private ViewDragHelper mDragHelper;
    private DragEdge mDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    private float mDownX;
    private float mDownY;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface between closed (0) and fully open. With a 200px menu and
                // DragEdge.Right, -250 becomes -200 and 30 becomes 0, while DragEdge.Left allows
                // 0..200. With no menu both limits are 0.
                int distance = getDragDistance();
                if (mDragEdge == DragEdge.Right) {
                    return Math.max(-distance, Math.min(0, left));
                }
                return Math.max(0, Math.min(distance, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                layoutBottom(left);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int distance = getDragDistance();
                int left = releasedChild.getLeft();
                // The row opens past half the menu width (integer half, so 100 for 200px). A fling
                // over 1000px/s towards opening forces it open and one the other way forces it
                // closed, so a -90px release closes unless flung left fast.
                boolean open = Math.abs(left) > distance / 2;
                if (mDragEdge == DragEdge.Right && xvel < -1000) open = true;
                if (mDragEdge == DragEdge.Right && xvel > 1000) open = false;
                if (mDragEdge == DragEdge.Left && xvel > 1000) open = true;
                if (mDragEdge == DragEdge.Left && xvel < -1000) open = false;
                int target = open ? (mDragEdge == DragEdge.Right ? -distance : distance) : 0;
                mDragHelper.settleCapturedViewAt(target, getPaddingTop());
                invalidate();
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setDragEdge(DragEdge edge) {
        mDragEdge = edge;
        requestLayout();
    }

    /**
     * 平滑关闭（未显示时直接复位）
     */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Sliding needs a shown, measured view, and it returns false when the surface is already
        // at rest. In those cases the surface is snapped back at once.
        if (isShown() && getWidth() > 0 && mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mDragHelper.abort();
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
            layoutBottom(surface.getLeft());
            invalidate();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        // A lone child is a surface without a menu, so nothing can slide.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // Before its first layout the surface's left is not a slide offset, so it is not restored.
        boolean laidOut = surface != null && ViewCompat.isLaidOut(surface);
        int surfaceLeft = surface == null ? getPaddingLeft() : surface.getLeft();
        // FrameLayout puts the surface back at its resting place. The saved offset is reapplied so
        // an open row stays open after requestLayout.
        super.onLayout(changed, left, top, right, bottom);
        if (surface != null) {
            // 保持当前的滑开位置
            if (laidOut) {
                surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
            }
            layoutBottom(surface.getLeft());
        }
    }

    /**
     * 根据内容的位置摆放菜单
     */
    private void layoutBottom(int surfaceLeft) {
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom == null || surface == null) {
            return;
        }
        int bw = bottom.getMeasuredWidth();
        int bh = bottom.getMeasuredHeight();
        int top = getPaddingTop();
        int l;
        if (mDragEdge == DragEdge.Right) {
            // LayDown pins the menu to the right edge under the surface. PullOut puts it just
            // right of the surface, so a 200px menu beside a 1000px surface at left -200 spans
            // 800..1000.
            l = mShowMode == ShowMode.LayDown ? getWidth() - getPaddingRight() - bw
                    : surfaceLeft + surface.getWidth();
        } else {
            // Mirrored for the left edge: the menu is pinned at the left padding, or ends where
            // the surface begins.
            l = mShowMode == ShowMode.LayDown ? getPaddingLeft() : surfaceLeft - bw;
        }
        bottom.layout(l, top, l + bw, top + bh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The helper needs the down point to track the drag, and returning false lets
                // children still get the touch.
                mDragHelper.processTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Claims the gesture only past the slop and when it is more horizontal than
                // vertical, leaving vertical moves to the list's scrolling.
                if (dx > mDragHelper.getTouchSlop() && dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return mDragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        mDragHelper.processTouchEvent(event);
        // An up within the slop on both axes from the down point counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < mDragHelper.getTouchSlop()
                && Math.abs(event.getY() - mDownY) < mDragHelper.getTouchSlop()) {
            onTap();
        }
        return true;
    }

    /**
     * 轻点：打开着就关上，否则当作列表条目的点击
     */
    private void onTap() {
        View surface = getSurfaceView();
        // Any slide offset counts as open, so tapping a partly opened row closes it instead of
        // clicking.
        if (surface != null && surface.getLeft() != getPaddingLeft()) {
            close();
            return;
        }
        View row = this;
        ViewParent parent = getParent();
        // Walks up to the AdapterView, keeping the view directly under it as the row whose
        // position is looked up.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
