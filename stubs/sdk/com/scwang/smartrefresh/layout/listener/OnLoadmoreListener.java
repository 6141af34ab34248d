/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener, written from the app's callers
 * (they implement it through OnRefreshLoadmoreListener).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
