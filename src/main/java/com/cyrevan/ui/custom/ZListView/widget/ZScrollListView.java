/*
 * Adds no behaviour to XListView: all three constructors pass straight to it.
 */
package com.cyrevan.ui.custom.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyrevan.ui.custom.XListView.XListView;

/**
 * 放置侧滑条目（ZSwipeItem）的下拉刷新 / 上拉加载列表。
 * Pull handling is XListView's; its IXListViewListener is the same callback pair.
 */
public class ZScrollListView extends XListView {

    /**
     * An empty subtype, so any implementation also serves as an XListView.IXListViewListener.
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public ZScrollListView(Context context) {
        super(context);
    }

    public ZScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
