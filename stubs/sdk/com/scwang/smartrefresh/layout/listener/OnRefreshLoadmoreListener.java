package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener (lower-case "m" as in 1.0.x),
 * written from the app's callers: 19 classes implement onRefresh(RefreshLayout) and onLoadmore(RefreshLayout).
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
