/*
 * A horizontal AdapterView that creates a child for every adapter item at once, with no recycling.
 * An adapter change sets mDataChanged, the next onMeasure rebuilds all children, and onLayout
 * places them left to right and records the total content width. Scrolling moves the view itself
 * with scrollTo, clamped between 0 and the content width minus the view width. Touches reach the
 * children first and then a GestureDetector, which drags, starts a Scroller fling that
 * computeScroll advances, or turns a tap into an item click.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表。
 * Every item of the adapter is laid out from left to right at its own measured width; the row
 * scrolls and flings horizontally, and a tap on an item goes to the OnItemClickListener. Meant
 * for the short lists it is used with (all items are kept as children).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Content width including left and right padding, set in onLayout; maxScroll and clamp depend
     * on it being current.
     */
    private int mTotalWidth;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Starts true so the first measure pass creates the children.
     */
    private boolean mDataChanged = true;

    /**
     * onChanged keeps the current scroll position, while onInvalidated also returns the row to the
     * start.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            scrollTo(0, 0);
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a touch catches the moving row; returning true lets the
                // detector go on to report scroll, fling and tap.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which increases scrollX; for
                // example scrollX 100 plus 30 gives 130, then clamped to maxScroll.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe has negative velocityX but must
                // increase scrollX; the fling is bounded to 0..maxScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds scrollX to turn the tap into content coordinates, where child bounds live;
                // child index equals adapter position because children are added in adapter order.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The position is a child index; clamping keeps items near the end from scrolling the row
        // past its last pixel.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    private void rebuildChildren() {
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView means every item view is newly created on each rebuild.
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params wrap their width and fill the height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuildChildren();
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed pixel width is measured exactly; WRAP_CONTENT and MATCH_PARENT both get an
            // unspecified width, so each item takes its natural width.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // A fixed height wins, an unspecified parent passes unspecified on, and otherwise the
            // child gets the height inside padding, exact only for MATCH_PARENT under an exact
            // parent; for example exact 200 px with 10 px padding each side gives a MATCH_PARENT
            // child exactly 180 px.
            if (lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(),
                        lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
                                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The width is taken from the spec size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the tallest child plus vertical padding is used, limited by
        // resolveSize.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
        }
        mTotalWidth = x + getPaddingRight();
        // Re-clamping after layout keeps the scroll position valid when the content has become
        // narrower.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // For example content 900 px wide in a 360 px view allows 540 px of scroll; content
        // narrower than the view gives 0.
        return Math.max(0, mTotalWidth - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            // Keeps requesting redraws, and so further computeScroll calls, until the Scroller
            // finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children handle the event before the detector sees it, so item views keep their own
        // touch behaviour; the two results are OR-ed.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        // The request is made only when the content is wider than the view, so parents still
        // scroll normally when every item fits.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && maxScroll() > 0) {
            // 横向滑动时不让外层（ScrollView/ListView）抢走事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }
}
