/*
 * Shows a full-screen overlay with a message and cancel/confirm buttons, attached directly to an
 * activity's content view rather than to a separate window. The constructor keeps the activity
 * weakly and inflates the layout; show adds this view to the activity, and dismiss removes it
 * through AppUtils. When the inherited mCallback is set, both buttons report an event code to it.
 * Otherwise cancel removes the overlay and finishes the activity, and confirm only removes the
 * overlay.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;

import java.lang.ref.WeakReference;

import zyxd.fish.live.R;

public class RechargeCoinsDialog extends BaseView {
    /**
     * Held weakly so an overlay that outlives its screen does not keep the activity alive; it is
     * read only through getActivity.
     */
    private WeakReference<Activity> activityRef;
    String title = "";

    public RechargeCoinsDialog(Activity activity, String msg) {
        super(activity);
        title = msg;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
        init(activity);
    }

    /**
     * Layout-inflation constructor: it neither inflates the content nor sets activityRef, so show
     * and dismiss do nothing on an instance built this way.
     */
    public RechargeCoinsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Activity activity) {
        View parentView = inflate(activity, R.layout.dialog_recharge_coins_view, null);
        RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.setLayoutParams(parentLp);
        addView(parentView);
        TextView contentTv = parentView.findViewById(R.id.recharge_coins_content);
        contentTv.setText(title);
        TextView cancelTv = parentView.findViewById(R.id.recharge_coins_cancel);
        // With a callback, cancel sends 0 and leaves closing to the callback; without one it
        // removes the overlay and also finishes the host activity.
        cancelTv.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCallback(0);
            } else {
                Activity act1 = getActivity();
                if (act1 == null) {
                    return;
                }
                dismiss();
                act1.finish();
            }
        });
        TextView confirmTv = parentView.findViewById(R.id.recharge_coins_confirm);
        // Confirm sends 1 to the callback, or just removes the overlay when none is set.
        confirmTv.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCallback(1);
            } else {
                dismiss();
            }
        });
    }

    public void show() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.addContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            AppUtils.removeView(activity, this, null);
        }
    }

    /**
     * Returns null when the reference was cleared or the activity is finishing, so show and
     * dismiss skip a screen that is going away.
     */
    private Activity getActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
            if (activity != null && activity.isFinishing()) {
                activity = null;
            }
        }
        return activity;
    }

    /**
     * Looks the text up in this view's own tree, so it only finds it after the constructor has
     * added the inflated layout.
     */
    public void setTextSize(float size) {
        TextView contentTv = findViewById(R.id.recharge_coins_content);
        contentTv.setTextSize(size);
    }

    public interface Callback {
        void OnCallback(int event);
    }
}
