package zyxd.fish.live.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that plays gift animations from a local page: transparent, without scroll bars
 * or long-press menus; GiftUtils sets its page and script bridge.
 */
public class MyWeb extends WebView {

    public MyWeb(Context context) {
        super(context);
        init();
    }

    public MyWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setLongClickable(false);
        setOnLongClickListener(v -> true);
    }
}
