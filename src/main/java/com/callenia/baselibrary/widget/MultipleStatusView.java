/*
 * Switches a RelativeLayout between its layout children and two status views it adds itself. Every
 * public show method goes through show, which records the status code and creates the spinner and
 * the message text on first call. show then hides or shows each other child depending on whether
 * the status is content, and sets the two status views. Retry taps are left to the click listener
 * set on this view.
 */
package com.callenia.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A page body that shows one of several states over its content: loading (a spinner), empty,
 * error or no network (a message; a tap on the view retries through its click listener), or the
 * content (the children given in the layout).
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * Values returned by getViewStatus; show stores whichever one it was given.
     */
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private ProgressBar loadingView;
    private TextView messageView;
    /**
     * Starts as content, before any status view exists.
     */
    private int status = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return status;
    }

    public void showLoading() {
        show(STATUS_LOADING, null);
    }

    public void showEmpty() {
        show(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        show(STATUS_ERROR, "加载失败，点击重试");
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, "网络异常，点击重试");
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    private void show(int newStatus, CharSequence message) {
        status = newStatus;
        ensureStatusViews();
        // Every child other than the two status views counts as content, including children added
        // later.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == messageView) {
                continue;
            }
            child.setVisibility(newStatus == STATUS_CONTENT ? View.VISIBLE : View.GONE);
        }
        loadingView.setVisibility(newStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        // A null message, used for loading and content, hides the text entirely.
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        // Raised above the content so they draw on top; on the content status both are gone and
        // their order doesn't matter.
        if (newStatus != STATUS_CONTENT) {
            loadingView.bringToFront();
            messageView.bringToFront();
        }
    }

    /**
     * Created lazily and only once, centered over the layout; adding them makes them children too,
     * which is why show skips them by identity.
     */
    private void ensureStatusViews() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(loadingView, lp);
        }
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(0xFF999999);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(messageView, lp);
        }
    }
}
