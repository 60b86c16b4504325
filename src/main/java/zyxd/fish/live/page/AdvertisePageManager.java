/*
 * Loads the splash advertisement picture into the splash screen's background view, trying a local
 * file before the stored address. The single instance is created on the first getInstance call
 * under a class lock and keeps no state, so loadBgIv can be called for any splash activity.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.File;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;

/**
 * The splash advertisement page: loadBgIv shows the advertisement picture that was downloaded
 * to <external storage>/yidui_splash/advertise.jpg, or, when that file is missing, the
 * picture's address kept in CacheData.
 */
public class AdvertisePageManager {

    private static final String TAG = "AdvertisePageManager";
    private static AdvertisePageManager ourInstance;

    private AdvertisePageManager() {
    }

    public static AdvertisePageManager getInstance() {
        if (ourInstance == null) {
            synchronized (AdvertisePageManager.class) {
                if (ourInstance == null) {
                    ourInstance = new AdvertisePageManager();
                }
            }
        }
        return ourInstance;
    }

    public void loadBgIv(Activity activity) {
        // A missing or finishing activity is skipped before Glide.with is called on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ImageView bg = activity.findViewById(R.id.splash_img_bg);
        // The activity's layout must contain splash_img_bg. Any other layout returns here.
        if (bg == null) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg");
        if (file.exists()) {
            LogUtil.d(TAG, "闪屏图片（本地）：" + file);
            // Both caches are skipped, so a newer picture saved under the same path is read again
            // instead of an earlier cached copy.
            Glide.with(activity).load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(bg);
            return;
        }
        String url = CacheData.INSTANCE.getAdvertisePictureUrl();
        // A null or empty address loads nothing, leaving the view as its layout drew it.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.d(TAG, "闪屏图片（网络）：" + url);
            Glide.with(activity).load(url).into(bg);
        }
    }
}
