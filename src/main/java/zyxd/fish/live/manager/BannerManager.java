/*
 * Keeps one shared copy of the last banner list and the time it was fetched. getBannerList answers
 * from that copy while it is younger than KEEP_TIME; otherwise it queues the callback and starts a
 * request only if none is running. Both request callbacks end in finish, which clears the
 * in-flight flag, keeps a non-null result and hands the same result to every queued callback
 * outside the lock.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * The banners above the home page's user lists. The list is asked for once a minute at most;
 * several tabs asking at the same time share one request. The callback gets the bannerList, or
 * null when there is none.
 */
public class BannerManager {

    private static final String TAG = "BannerManager";
    /** How long a fetched list is reused. */
    private static final long KEEP_TIME = 60 * 1000L;

    private static BannerManager ourInstance;

    private bannerList data;
    private long loadTime;
    private boolean requesting;
    private final List<CallBackObj> waiters = new ArrayList<>();

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        if (ourInstance == null) {
            synchronized (BannerManager.class) {
                if (ourInstance == null) {
                    ourInstance = new BannerManager();
                }
            }
        }
        return ourInstance;
    }

    public synchronized void getBannerList(Activity activity, CallBackObj callback) {
        // Example: a list loaded at t=0 answers calls up to t=59,999 ms, and a call at t=60,000
        // queues and fetches again; with no list kept, every call fetches.
        if (data != null && System.currentTimeMillis() - loadTime < KEEP_TIME) {
            if (callback != null) {
                callback.back(data);
            }
            return;
        }
        if (callback != null) {
            waiters.add(callback);
        }
        // The running request answers this callback from finish, so no second request starts.
        if (requesting) {
            return;
        }
        requesting = true;
        RequestManager.getBannerList(activity, CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                super.onSuccess(object, msg, code, adId);
                // A nonzero code or an object of another type counts as no banners, and the
                // waiters get null.
                bannerList result = code == 0 && object instanceof bannerList ? (bannerList) object : null;
                LogUtil.d(TAG, "横幅：" + code + " " + result);
                finish(result);
            }

            @Override
            public void onFail(String msg, int code, int adId) {
                super.onFail(msg, code, adId);
                LogUtil.d(TAG, "横幅获取失败：" + msg);
                finish(null);
            }
        });
    }

    private void finish(bannerList result) {
        List<CallBackObj> list;
        synchronized (this) {
            requesting = false;
            // A null result leaves the older list and its load time as they were; that list was
            // already stale when the fetch began, so the next call fetches again.
            if (result != null) {
                data = result;
                loadTime = System.currentTimeMillis();
            }
            // Waiters are copied and run after the lock is left, so a callback that calls
            // getBannerList again adds to the emptied list instead of the one being iterated.
            list = new ArrayList<>(waiters);
            waiters.clear();
        }
        for (CallBackObj callback : list) {
            callback.back(result);
        }
    }
}
