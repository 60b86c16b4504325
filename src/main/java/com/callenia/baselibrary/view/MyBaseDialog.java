package com.callenia.baselibrary.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A dialog drawn as a layer over the page: a full-screen RelativeLayout with a dim background,
 * added on top of the activity's content by show() and removed by dismiss(). Subclasses build
 * their content in init(activity) (calling super.init first) and add it to this layout. Touches
 * on the dim layer don't reach the page below.
 */
public class MyBaseDialog extends RelativeLayout {

    private static final int DIM_COLOR = 0x99000000;

    private Activity activity;

    public MyBaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MyBaseDialog(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    /** Prepares the layer: full screen, dimmed, taking all touches. */
    public void init(Activity activity) {
        this.activity = activity;
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(DIM_COLOR);
        setClickable(true);
        setFocusable(true);
    }

    /** Puts the layer over the activity's content; nothing when the activity is finishing. */
    public void show() {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bringToFront();
    }

    /** Takes the layer off the page. */
    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public Activity getActivity() {
        return activity;
    }
}
