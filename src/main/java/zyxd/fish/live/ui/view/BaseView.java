package zyxd.fish.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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

    public interface Callback {
        void onCallback(int id);
    }
}
