/*
 * Runs the startup server check, which picks the base URL the app will use, caches the response's
 * flags and texts, and refreshes the cached splash advertisement. `init` wipes the cached URL and
 * check value and fires a request directly. `isInit` answers at once when a check value is cached,
 * and otherwise goes through `request`, which uses the static `requestIng` flag and a 30-second
 * timeout to avoid overlapping checks. The listener built in `startRequest` reports 0 and
 * schedules retries on failure, or caches everything, starts the advertisement path and reports 1
 * on success. Banner data from elsewhere can enter the same advertisement path through
 * `downLoadAdvertiseHome` or `downLoadAdvertisePicture`.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.callenia.baselibrary.bean.UrlRequest;
import com.callenia.baselibrary.bean.UrlRespond;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.eventbus.EventUpdatePhoneBt;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.FileUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.service.AdvertiseService;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 启动初始化
 */
public class FishInitManager {
    private static FishInitManager ourInstance;
    /**
     * Set when `request` sends a check and cleared by either listener outcome; `loadOutTime` also
     * clears it after 30 s, so a response that never arrives cannot block new checks forever.
     */
    private static boolean requestIng = false;
    /**
     * Failures since the last `init`; `isInit` does not reset it. After `init` the count goes 1,
     * 2, 3 across failures, and a retry is scheduled only below 3, so at most three requests are
     * sent.
     */
    private static int count = 0;
    /**
     * Written only in `request`; while it is still 0, `loadOutTime` is always true.
     */
    private static long startLoadTime;
    /**
     * Callback of the newest `request` caller. The listener prefers it over its own captured
     * callback, so a caller that arrives during a running check still receives that check's
     * result.
     */
    private static MsgCallback mBack;

    private FishInitManager() {
    }

    public static FishInitManager getInstance() {
        if (ourInstance == null) {
            synchronized (FishInitManager.class) {
                ourInstance = new FishInitManager();
            }
        }
        return ourInstance;
    }

    private boolean loadOutTime() {
        // Example: a start at 1,000 ms gives true from 31,000 ms onward.
        return System.currentTimeMillis() - startLoadTime >= 30 * 1000;
    }

    /**
     * Sets the check value to -1 so `isInit` treats the app as unchecked, then skips the busy
     * guard. With `mBack` null, the result reaches only a caller that registers through `request`
     * before it arrives.
     */
    public void init(Activity context) {
        count = 0;
        mBack = null;
        RetrofitHelper.INSTANCE.reset();
        InitConfig.mBaseUrl = null;
        AppUtils.cacheBaseUrl(context, null);
        AppUtils.cacheCheckIos(context, -1);
        CacheData.INSTANCE.setVipAgreement("");
        startRequest(context, null);
    }

    public void isInit(Activity context, MsgCallback back) {
        // -1 marks "not checked yet"; any other cached value means an earlier check succeeded, so
        // 1 is reported without a network call.
        if (AppUtils.getCheckIos(context) != -1) {
            if (back != null) {
                back.onUpdate(1);
            }
        } else {
            request(context, back);
        }
    }

    /**
     * 初始化方法
     */
    private synchronized void request(Activity context, MsgCallback callback) {
        // Holds both the instance lock and the class lock, so the flag test and the flag set
        // happen together.
        synchronized (FishInitManager.class) {
            // Replaced even when the request is refused below, so the refused caller still gets
            // the running check's result.
            mBack = callback;
            if (loadOutTime()) {
                requestIng = false;
            }
            if (requestIng) {
                String desc = "正在加载中，请稍候！";
                AppUtil.showToast(context, desc);
            } else {
                if (context == null) {
                    context = ZyBaseAgent.getActivity();
                }
                requestIng = true;

                // Marks the check as pending again, so `isInit` calls made during this request do
                // not report ready.
                AppUtils.cacheCheckIos(context, -1);
                startLoadTime = System.currentTimeMillis();
                RetrofitHelper.INSTANCE.reset();
                startRequest(context, callback);
            }
        }
    }

    private void startRequest(Activity context, MsgCallback callback) {
        RequestBack listener = new RequestBack() {
            @Override
            public void onFail(String desc, int code, int seqNo) {
                // The busy flag is cleared before the retry is posted; otherwise the retried
                // `request` would only show the loading toast.
                requestIng = false;
                if (mBack != null) {
                    mBack.onUpdate(0);
                } else {
                    if (callback != null) {
                        callback.onUpdate(0);
                    }
                }
                count++;
                ToastUtil.showToast(context, desc);
                if (count < 3) {
                    // Retries go through `request` rather than `startRequest`, so the busy guard
                    // and timestamp apply; each retry waits 3,000 ms.
                    ZyBaseAgent.HANDLER.postDelayed(() -> request(context, callback), 3 * 1000L);
                }
            }

            @Override
            public void onSuccess(Object object, String result, int code, int seqNo) {
                super.onSuccess(object, result, code, seqNo);
                requestIng = false;
                // A null result clears the busy flag but caches nothing and notifies no callback.
                if (object == null) {
                    return;
                }
                UrlRespond data = (UrlRespond) object;
                int ios = data.getA();
                String mServer;
                // A value of 0 marks a normal server; any other value marks a check server.
                if (ios == 0) {
                    CacheData.INSTANCE.setCheckServer(false);
                } else {
                    CacheData.INSTANCE.setCheckServer(true);
                }
                initShowPhoneLogin(ios);

                String url = data.getB();

                // An empty URL falls back to one of two fixed bases chosen by `ios`; otherwise a
                // slash is appended, so "abc" becomes "abc/".
                if (TextUtils.isEmpty(url)) {
                    if (ios == 0) {
                        mServer = "https://api.service.example/";
                    } else {
                        mServer = "https://review.service.example/";
                    }
                } else {
                    mServer = url + "/";
                }

                Log.d("ZyDomestic_", "ZyDomestic_服务器类型:" + ios + " 男女包：" + data.getG() + " url:" + mServer);
                // All values are cached before the callback runs, so code reacting to
                // `onUpdate(1)` reads the new URL and flags.
                AppUtils.cacheBaseUrl(context, mServer);
                AppUtils.cacheCheckIos(context, ios);
                AppUtils.cachePkgGender(context, data.getG());
                AppUtils.cacheProtect(context, data.getD());
                AppUtils.cacheUserService(context, data.getE());
                AppUtils.cacheChargeProtect(context, data.getF());

                CacheData.INSTANCE.setVipAgreement(data.getH());

                downLoadAdvertiseNew(context, data);

                RetrofitHelper.INSTANCE.reset();

                if (mBack != null) {
                    mBack.onUpdate(1);
                } else {
                    if (callback != null) {
                        callback.onUpdate(1);
                    }
                }
            }
        };
        //检测服务器
        FindPresenter presenter = new FindPresenter();
        // The request carries 0, the app version and a fixed channel string; the listener above
        // handles the result.
        presenter.getCheckIos(new UrlRequest(0L, SystemUtil.getAppVer(context), "tljy_baidu"), listener);
    }

    private void initShowPhoneLogin(int ios) {
        // Does nothing unless InitConfig's check-server condition holds. In that case the phone
        // login is shown only for `ios == 0`, and the raw value is posted on the default EventBus.
        if (InitConfig.isHuaweiCheckServer()) {
            if (ios == 0) {
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }

            EventUpdatePhoneBt eventUpdatePhoneBt = new EventUpdatePhoneBt();
            eventUpdatePhoneBt.setState(ios);
            EventBus.getDefault().post(eventUpdatePhoneBt);
        }
    }


    private void downLoadAdvertiseNew(Context context, UrlRespond data) {
        //data中包含了当前启动页的图片链接
        String advert = data.getI();
        String exceptionTime = data.getJ();
        String skipLink = data.getK();//跳转链接

        // An empty image clears the picture URL, expiry time, jump link and the stored file.
        if (TextUtils.isEmpty(advert)) {
            //为空则清除缓存
            LogUtil.d("FishManger---下载广告图---活动图片为空--清除当前活动缓存");
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtil.deleteFile(Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg");
            return;
        }

        //将跳转链接和链接时间缓存起来
        LogUtil.d("未登录---闪屏图片不为空---" + advert + "\n--跳转链接--" + skipLink + "--活动时间--" + exceptionTime);
        LogUtil.logLogic("当前开屏的链接 缓存：" + advert);
        // The splash URL goes to `CacheData3`, while the jump link and picture URL are kept in
        // `CacheData`.
        CacheData3.INSTANCE.setSplashUrl(advert);

        if (TextUtils.isEmpty(skipLink)) {
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
        } else {
            CacheData.INSTANCE.setAdvertiseJumpUrl(skipLink);
        }

        //下载图片
        downLoadAdvertisePicture(context, advert, exceptionTime);

    }

    /**
     * 启动服务下载广告图
     */
    public void downLoadAdvertiseHome(Context context, bannerList bannerBean) {

        // A null or empty banner list clears the advertisement cache and the stored file, the same
        // as an empty startup image.
        if (bannerBean == null || bannerBean.getD() == null || bannerBean.getD().isEmpty()) {
            LogUtil.d("HomeActivity---下载广告图---活动闪屏图片为空--清除当前闪屏缓存");
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtil.deleteFile(Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg");
            return;
        }

        //获取闪屏图片，取第一个为默认显示
        banner bean = bannerBean.getD().get(0);
        LogUtil.d("HomeActivity---闪屏图片不为空---" + bean);
        // A null first banner or an empty image returns without clearing the existing cache,
        // unlike the empty-list case above.
        if (bean == null) {
            return;
        }

        String advert = bean.getImg();
        if (TextUtils.isEmpty(advert)) {
            return;
        }

        String exceptionTime = bean.getExpireTime();//活动图过期时间
        String skipLink = bean.getUrl();//跳转链接

        if (TextUtils.isEmpty(skipLink)) {
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
        } else {
            CacheData.INSTANCE.setAdvertiseJumpUrl(skipLink);
        }
        //下载图片
        downLoadAdvertisePicture(context, advert, exceptionTime);
    }

    /**
     * 下载广告图片
     */
    public void downLoadAdvertisePicture(Context context, String advUrl, String advExceptionTime) {

        if (context == null) {
            // A null context falls back to the application, which is enough to start the service.
            context = ZyBaseAgent.getApplication();
        }

        String mAdvertPath2_ = Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg";
        String advertisePictureUrl = CacheData.INSTANCE.getAdvertisePictureUrl();
        File file = new File(mAdvertPath2_);
        // A download is skipped only when the file exists and the stored picture URL equals
        // `advUrl`; any other case starts the service.
        if (file.exists() && advertisePictureUrl.equals(advUrl)) {//文件存在且是当前的广告图
            LogUtil.d("不需要下载广告图---" + mAdvertPath2_ + "---" + advertisePictureUrl);
        } else {
            LogUtil.d("需要下载广告图---" + mAdvertPath2_ + "---" + advertisePictureUrl);
            //开启服务进行下载
            startAdvertiseService(context, advUrl, advExceptionTime);
        }
    }

    private void startAdvertiseService(Context context, String advUrl, String advExceptionTime) {
        // Passes the URL and expiry under the extra keys "advUrl" and "advExceptionTime".
        Intent serviceIntent = new Intent(context, AdvertiseService.class);
        serviceIntent.putExtra("advUrl", advUrl);
        serviceIntent.putExtra("advExceptionTime", advExceptionTime);
        context.startService(serviceIntent);

    }


}
