/*
 * Adds long-press drag reordering to a GridView. The long-click listener set in init starts a drag
 * for any item at or past fixNum: it snapshots the cell into a bitmap, hides the cell and marks
 * the grid as dragging. While dragging, onInterceptTouchEvent claims every event, onTouchEvent
 * moves the copy drawn by dispatchDraw and asks the adapter to exchange positions as the finger
 * crosses cells, and ACTION_UP or ACTION_CANCEL ends the drag in stopDrag, which shows all cells
 * again and refreshes the adapter.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Method;

/**
 * 可长按拖动排序的 GridView（频道编辑等）。
 * A long press on an item at or after the fixed ones lifts it: a copy follows the finger while the
 * adapter's exchange(drag, drop) moves the item through the list as it passes other cells. Letting
 * go below the "other" area's bottom (setOtherBottom, in the parent's coordinates) reports
 * moveOut(position) instead. The drag adapters (DragAdapter, CityDragAdapter, FinDragAdapter…)
 * share exchange / setShowDropItem but no common type, so they are called by method name.
 */
public class DragGrid extends GridView {

    /** 前 fixNum 个条目固定，不能拖动，也不能被换到 */
    private int fixNum = 0;
    /** "更多"区域的底部，拖到它下方松手即移出 */
    private int otherBottom = -1;
    private onItemMovedUpListener mOnItemMovedUpListener;

    /**
     * dragPosition tracks the dragged item's current slot, which moves with every exchange, not
     * where it started.
     */
    private boolean isDragging = false;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX, dragY;
    /**
     * Finger position inside the lifted cell, so the copy stays under the same grip point instead
     * of jumping to its top-left corner.
     */
    private float offsetX, offsetY;
    /**
     * Recorded on every ACTION_DOWN in both touch methods, because the long click fires later and
     * needs the press point.
     */
    private float downX, downY;
    private final Paint dragPaint = new Paint();

    public interface onItemMovedUpListener {
        void moveOut(int position);

        void moveStart(int position);
    }

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setFixNum(int fixNum) {
        this.fixNum = fixNum;
    }

    public void setOtherBottom(int otherBottom) {
        this.otherBottom = otherBottom;
    }

    public void setOnItemMovedUpListener(onItemMovedUpListener listener) {
        this.mOnItemMovedUpListener = listener;
    }

    private boolean startDrag(View view, int position) {
        // Returning false for fixed or invalid positions leaves the long click unconsumed, so no
        // drag starts.
        if (position == INVALID_POSITION || position < fixNum || view == null) {
            return false;
        }
        if (mOnItemMovedUpListener != null) {
            mOnItemMovedUpListener.moveStart(position);
        }
        // A cell that has not been measured gets no bitmap; the drag still runs but nothing
        // follows the finger.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(dragBitmap));
        }
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragX = downX;
        dragY = downY;
        dragPosition = position;
        isDragging = true;
        view.setVisibility(View.INVISIBLE);
        callAdapter("setShowDropItem", false);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Once dragging, the grid takes all further events from its children so moves reach
        // onTouchEvent.
        if (isDragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = ev.getX();
                dragY = ev.getY();
                onDrag((int) dragX, (int) dragY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(ev.getY(), false);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(ev.getY(), true);
                break;
            default:
                break;
        }
        return true;
    }

    private void onDrag(int x, int y) {
        int tempPosition = pointToPosition(x, y);
        // Hovering over a fixed cell, a gap or the item's own slot changes nothing.
        if (tempPosition == INVALID_POSITION || tempPosition < fixNum || tempPosition == dragPosition) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter == null || tempPosition >= adapter.getCount()) {
            return;
        }
        // Example: dragging from slot 3 over slot 5 calls exchange(3, 5) and then tracks slot 5,
        // so the next exchange starts from there.
        callAdapter("exchange", dragPosition, tempPosition);
        dragPosition = tempPosition;
    }

    private void stopDrag(float y, boolean cancel) {
        // State is cleared before the adapter calls and the moveOut callback, so any of them sees
        // the drag as finished.
        isDragging = false;
        int position = dragPosition;
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        callAdapter("setShowDropItem", true);
        // Resetting every child covers whichever view was hidden at the start.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        invalidate();
        // 拖到"更多"区域下方：移出
        if (!cancel && otherBottom > 0 && getTop() + y > otherBottom && mOnItemMovedUpListener != null
                && position != INVALID_POSITION) {
            mOnItemMovedUpListener.moveOut(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
        }
    }

    /**
     * 按方法名调用拖动适配器（参数为 int 或 boolean）
     */
    private void callAdapter(String name, Object... args) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // Booleans map to boolean and everything else to int, so getMethod only finds public
            // methods with those primitive parameter types; invoke unboxes the arguments.
            types[i] = args[i] instanceof Boolean ? boolean.class : int.class;
        }
        try {
            Method method = adapter.getClass().getMethod(name, types);
            method.invoke(adapter, args);
        } catch (NoSuchMethodException e) {
            // 普通适配器不支持拖动排序
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
