package com.callenia.baselibrary.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A row of dots under a paged grid (the gift panel): initIndicator makes one dot per page,
 * setSelectedPage lights the dot of the page shown.
 */
public class PageIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    private int selected = -1;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** One dot per page, the first selected; none (and hidden) for fewer than two pages. */
    public void initIndicator(int pageCount) {
        removeAllViews();
        selected = -1;
        if (pageCount < 2) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            dot.setBackground(dot(COLOR_NORMAL));
            addView(dot, lp);
        }
        setSelectedPage(0);
    }

    /** Lights the dot of the given page (0-based). */
    public void setSelectedPage(int page) {
        if (page < 0 || page >= getChildCount() || page == selected) {
            return;
        }
        if (selected >= 0 && selected < getChildCount()) {
            getChildAt(selected).setBackground(dot(COLOR_NORMAL));
        }
        getChildAt(page).setBackground(dot(COLOR_SELECTED));
        selected = page;
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }
}
