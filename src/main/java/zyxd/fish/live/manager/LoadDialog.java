/*
 * Shows a small "connecting" box with a spinner and a text over an activity; the user cannot
 * cancel it. Each dialog is stored under its activity, so an activity has at most one showing, and
 * stop() dismisses that activity's dialog. start and stop are synchronized on the class.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import zyxd.fish.live.utils.AppUtil;

/**
 * The "connecting" dialog shown between answering a call and the call being set up, one per
 * screen. stop() takes it away.
 */
public class LoadDialog {

    /**
     * Weak keys let an entry go once its activity is collected. The values are weak because a
     * strong dialog holds its activity as context and would keep the key alive.
     */
    private static final Map<Activity, WeakReference<Dialog>> DIALOGS = new WeakHashMap<>();

    private LoadDialog() {
    }

    public static void startLoadVoice(Activity activity) {
        start(activity, "语音接通中...");
    }

    public static void startLoadVideo(Activity activity) {
        start(activity, "视频接通中...");
    }

    /**
     * The entry is removed first, so it is gone even when its dialog was already dismissed or
     * collected.
     */
    public static synchronized void stop(Activity activity) {
        WeakReference<Dialog> ref = DIALOGS.remove(activity);
        Dialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            try {
                // Dismissing a dialog whose window is no longer attached can throw; the exception
                // is logged instead of reaching the caller.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.d("LoadDialog", "关闭失败：" + e.getMessage());
            }
        }
    }

    /**
     * Does nothing for a null or finishing activity, or when this activity's dialog is still
     * showing. A dismissed or collected dialog is replaced.
     */
    private static synchronized void start(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<Dialog> oldRef = DIALOGS.get(activity);
        Dialog old = oldRef != null ? oldRef.get() : null;
        if (old != null && old.isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = AppUtil.dip2px(activity, 20);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xB3 (179 of 255), about 70% opaque.
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(AppUtil.dip2px(activity, 10));
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setPadding(0, AppUtil.dip2px(activity, 10), 0, 0);
        box.addView(tv);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 leaves the screen behind undarkened, so only the rounded box
            // stands out.
            window.setDimAmount(0f);
        }
        // Neither back nor an outside touch closes it; only stop() does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DIALOGS.put(activity, new WeakReference<>(dialog));
        dialog.show();
    }
}
