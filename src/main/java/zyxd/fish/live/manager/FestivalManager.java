/*
 * Shows, over the given activity, a dialog with a 300 dp picture and a close button below it. The
 * picture comes from a downloaded file on external storage when that file matches the current
 * picture URL, and from the URL otherwise. The singleton keeps the dialog now on screen in a
 * field, so a second show() while it is up does nothing; dismissing it clears the field. Each show
 * records the current time in CacheData.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.File;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.AppUtil;

/**
 * The festival (activity) dialog of the home page: the activity picture the home page chose
 * (CacheData.actDialogPicUrl, or its downloaded copy), which opens the activity page when tapped.
 * Once shown it does not come again the same day.
 */
public class FestivalManager {

    private static final String TAG = "FestivalManager";
    /**
     * Created on the first getInstance() call and then returned by every later call.
     */
    private static FestivalManager ourInstance;
    /**
     * The dialog on screen, or null. It is set just before show() and cleared by the dismiss
     * listener.
     */
    private Dialog dialog;

    private FestivalManager() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, keeps two threads from both creating one.
     */
    public static FestivalManager getInstance() {
        if (ourInstance == null) {
            synchronized (FestivalManager.class) {
                if (ourInstance == null) {
                    ourInstance = new FestivalManager();
                }
            }
        }
        return ourInstance;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String picUrl = CacheData.INSTANCE.getActDialogPicUrl();
        File local = new File(Environment.getExternalStorageDirectory() + "/yidui_splash/homeactivity.jpg");
        // Stops only when there is neither a URL nor a downloaded file; either one alone is enough
        // to go on.
        if (TextUtils.isEmpty(picUrl) && !local.exists()) {
            LogUtil.d(TAG, "没有活动图片");
            return;
        }
        // Only one festival dialog at a time: a call while one is showing returns before any view
        // is built.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Read once here, so a tap uses the jump URL that was cached when the dialog was built.
        String jumpUrl = CacheData.INSTANCE.getActDialogPicJumpUrl();

        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        // The width is fixed at 300 dp; with adjustViewBounds and WRAP_CONTENT, the height follows
        // the image's aspect ratio.
        int width = AppUtil.dip2px(activity, 300);
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The local file is used only when the URL it was downloaded from equals the current URL;
        // otherwise it may hold an older picture, so Glide loads the URL.
        if (local.exists() && picUrl.equals(CacheData.INSTANCE.getActDownloadPictureUrl())) {
            Glide.with(activity).load(local).into(picture);
        } else {
            Glide.with(activity).load(picUrl).into(picture);
        }
        // A tap always dismisses the dialog; the web page opens and the event is tracked only when
        // jumpUrl is not empty.
        picture.setOnClickListener(v -> {
            d.dismiss();
            if (!TextUtils.isEmpty(jumpUrl)) {
                AppUtil.trackEvent(activity, "click_ActivityDialog");
                AppUtil.jumpToMyWebPageUserId(activity, jumpUrl, "活动", false);
            }
        });

        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setGravity(Gravity.CENTER);
        int size = AppUtil.dip2px(activity, 40);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(size, size);
        closeParams.topMargin = AppUtil.dip2px(activity, 16);
        root.addView(close, closeParams);
        close.setOnClickListener(v -> d.dismiss());

        FrameLayout frame = new FrameLayout(activity);
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        d.setContentView(frame);
        Window window = d.getWindow();
        if (window != null) {
            // A transparent window background leaves only the picture and the close button
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCanceledOnTouchOutside(true);
        // Every dismissal (close button, picture tap, touch outside) clears the field, so the next
        // show() can build a new dialog.
        d.setOnDismissListener(di -> dialog = null);
        dialog = d;
        d.show();
        // 今日已弹出
        CacheData.INSTANCE.setActivityQiXiValue(System.currentTimeMillis());
    }
}
