/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener (lower-case "m" as in 1.0.x),
 * written from the app's callers: 20 classes implement onRefresh(RefreshLayout) and onLoadmore(RefreshLayout).
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
