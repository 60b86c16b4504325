package zyxd.fish.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The footer line under a list that loads more: "上拉加载更多" while more can load, "没有更多数据了"
 * once setNoMore(true) says the last page is shown. Built in code.
 */
public class RefreshFooter extends LinearLayout {

    private final TextView textView;
    private boolean noMore;

    public RefreshFooter(Context context) {
        this(context, null);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        setPadding(0, pad, 0, pad);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#999999"));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setNoMore(false);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        textView.setText(noMore ? "没有更多数据了" : "上拉加载更多");
    }

    public boolean isNoMore() {
        return noMore;
    }
}
