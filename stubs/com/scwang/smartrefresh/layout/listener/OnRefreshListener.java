// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnRefreshListener,
// handing on to io.github.scwang90's 2.x OnRefreshListener, which it extends.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A 1.x refresh listener is a 2.x one, so it is passed to the 2.x layout's setOnRefreshListener as
 * it is. The 2.x kernel calls it with the layout itself, which in this program is the 1.x
 * {@link com.scwang.smartrefresh.layout.SmartRefreshLayout} and so a 1.x {@link RefreshLayout}.
 */
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
