package com.callenia.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The footer of the home lists' refresh layout: pulling up loads more (arrow, text and
 * progress of SmartRefreshLayout's classic footer); setNoMore(true) shows that every page is
 * loaded and stops loading more.
 */
public class ScrollFooterView extends ClassicsFooter {

    public ScrollFooterView(Context context) {
        super(context);
    }

    public ScrollFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether every page is loaded ("no more data" shown, loading more off). */
    public void setNoMore(boolean noMore) {
        setNoMoreData(noMore);
    }
}
