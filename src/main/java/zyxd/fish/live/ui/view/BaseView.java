package zyxd.fish.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.callenia.baselibrary.utils.AppUtils;

/**
 * Base of the views built in code that report a tap to their host (MineVerifyView, TagDialog,
 * RechargeCoinsDialog): the host sets one Callback and the view calls callback(id) with the
 * number of what was tapped.
 */
public class BaseView extends RelativeLayout {
    protected Callback mCallback;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Hands id to the host's callback; nothing happens while none is set. */
    protected void callback(int id) {
        if (mCallback != null) {
            mCallback.onCallback(id);
        }
    }

    /**
     * A width of the 375 dp wide design, scaled to this screen's width, in px: e.g. 12 on a
     * 1080 px wide screen of density 3 gives 36 * 1080 / 1125 = 34 px.
     */
    protected int getWidth(Context context, int designDp) {
        int designWidth = AppUtils.dip2px(context, 375);
        if (designWidth <= 0) {
            return AppUtils.dip2px(context, designDp);
        }
        return AppUtils.dip2px(context, designDp) * AppUtils.getWidthPx(context) / designWidth;
    }

    /** A height of the 812 dp high design, scaled to this screen's height, in px. */
    protected int getHeight(Context context, int designDp) {
        return AppUtils.getViewHeight(context, designDp);
    }

    public interface Callback {
        void onCallback(int id);
    }
}
