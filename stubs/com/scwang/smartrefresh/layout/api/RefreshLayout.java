// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout, handing
// on to io.github.scwang90's 2.x kernel: the 1.x name for the 2.x layout interface.
package com.scwang.smartrefresh.layout.api;

/**
 * The 1.x name of the refresh layout that listeners and headers receive. Every member
 * (finishRefresh, finishLoadMore, autoRefresh, ...) is the 2.x interface's.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
