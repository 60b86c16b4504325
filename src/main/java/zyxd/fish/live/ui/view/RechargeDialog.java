/*
 * Wraps RechargeDialogView in a cancelable dialog that slides in from the bottom. A full-size
 * RelativeLayout is added first, so it sits behind the panel. Tapping it calls recycleRes, whose
 * callback, like the panel's own close paths, dismisses this dialog.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RechargeDialog extends YuJDialog {
    public RechargeDialog(Context context) {
        super(context);
        setCancelable(true);
        RechargeDialogView rechargeDialogView = new RechargeDialogView(context, obj -> dismiss());
        FrameLayout parentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLp.gravity = Gravity.BOTTOM;
        parentLayout.setLayoutParams(frameLp);
        RelativeLayout view = new RelativeLayout(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parentLayout.addView(view);
        parentLayout.addView(rechargeDialogView);
        setContentView(parentLayout);
        // Goes through recycleRes rather than dismiss so the panel clears its selection before the
        // dialog closes.
        view.setOnClickListener(v -> rechargeDialogView.recycleRes());
        fromBottom();
    }
}
