// Replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.header.ClassicsHeader,
// handing on to io.github.scwang90's 2.x com.scwang.smart.refresh.header.ClassicsHeader.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The 2.x classic header (arrow, title, last-update time) under its 1.x name. The kernel's calls
 * to onFinish and onStateChanged are passed to the 1.x overloads, which subclasses override with
 * the 1.x types; those hand on to the 2.x header's own behaviour.
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
        if (layout instanceof RefreshLayout) {
            return onFinish((RefreshLayout) layout, success);
        }
        return super.onFinish(layout, success);
    }

    /** Shows the finished text and returns the delay in ms before the header closes. */
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                               @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                               @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
        if (refreshLayout instanceof RefreshLayout) {
            onStateChanged((RefreshLayout) refreshLayout, RefreshState.of(oldState), RefreshState.of(newState));
        } else {
            super.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    /** Updates the title and arrow for the new state. */
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState.toKernel(), newState.toKernel());
    }
}
