// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
// handing on to io.github.scwang90's 2.x OnLoadMoreListener, which it extends.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A 1.x load-more listener is a 2.x one, so it is passed to the 2.x layout's setOnLoadMoreListener
 * as it is. The 2.x kernel calls it with the layout itself, the 1.x
 * {@link com.scwang.smartrefresh.layout.SmartRefreshLayout}.
 */
public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
