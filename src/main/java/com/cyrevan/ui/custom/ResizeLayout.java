/*
 * Forwards every size change of this LinearLayout to one registered listener, after the normal
 * layout handling, with the new and old width and height; comparing the heights is left to the
 * listener.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的 LinearLayout，用来判断软键盘的弹出和收起。
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener mListener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
