package com.callenia.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The header of the home lists' refresh layout: pulling down refreshes (arrow, text, progress
 * and last update time of SmartRefreshLayout's classic header).
 */
public class ScrollHeaderView extends ClassicsHeader {

    public ScrollHeaderView(Context context) {
        super(context);
    }

    public ScrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
