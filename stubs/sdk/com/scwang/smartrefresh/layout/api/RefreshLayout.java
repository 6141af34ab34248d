/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (the 1.0.x artifact is not served).
 * The app names it only as the parameter of onRefresh / onLoadmore, where SmartRefreshLayout passes itself.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
