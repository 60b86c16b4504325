// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout, handing
// on to io.github.scwang90's 2.x com.scwang.smart.refresh.layout.SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The 2.x layout under its 1.x name. Pulling, headers, footers, listeners, finishRefresh,
 * finishLoadMore and autoRefresh are all the 2.x kernel's; this class adds that it is a 1.x
 * {@link RefreshLayout}, which the 1.x listeners and headers receive.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the header that every layout built afterwards gets when none is set on it. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(creator);
    }

    /** Sets the footer that every layout built afterwards gets when none is set on it. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(creator);
    }
}
