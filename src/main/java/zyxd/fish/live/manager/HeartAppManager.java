/*
 * Keeps a repeating heartbeat upload running for the cached user id. request() clears all state
 * and uploads once, and delays that upload by one second when StartAppManager reports upload state
 * 1, which it then moves to 2. The first response, success or failure, sets the interval and
 * starts the loop. startHeart posts the shared task on ZyBaseAgent.HANDLER, and each run of the
 * task calls startHeart to repost itself, then requestHeart to upload again and refresh heartTime.
 * recycleRes() stops the loop.
 */
package zyxd.fish.live.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.HeartTime;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.data.TvBannerData;
import zyxd.fish.live.imlib.call.LoginAgent;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.video.TRTCCalling;

/***
 *      title : APP心跳管理
 */

public class HeartAppManager {

    /**
     * Read lazily from CacheData; zero means not yet read, so recycleRes() forces a fresh read on
     * the next upload.
     */
    private static long myId;
    private static String imSign;
    private static TRTCCalling.ActionCallBack imLoginCallback;
    private static Runnable task;
    /**
     * Delay in milliseconds for the next post of task, overwritten by every upload response.
     */
    private static int heartTime;
    /**
     * Set by the first response after a reset so that only one loop is started; later responses
     * only change heartTime.
     */
    private static boolean isStartHeart;

    public static void request() {
        recycleRes();
        uploadStartApp();
    }

    private static void uploadStartApp() {
        if (StartAppManager.getInstance().getHeartUploadState() == 1) {
            StartAppManager.getInstance().setHeartUploadState(2);
            ZyBaseAgent.HANDLER.postDelayed(HeartAppManager::requestHeart, 1000);
        } else {
            requestHeart();
        }
    }

    private static void requestHeart() {
        initMyId();
        RequestManager.uploadHeart(myId, null, new RequestBack() {
            @Override
            public void onFail(String message, int statusCode, int what) {
                super.onFail(message, statusCode, what);
                // A failed upload falls back to a 5000 ms interval.
                heartTime = 5000;
                if (!isStartHeart) {
                    isStartHeart = true;
                    removeTask();
                    startHeart();
                }
            }

            @Override
            public void onSuccess(Object o, String message, int statusCode, int what) {
                super.onSuccess(o, message, statusCode, what);
                HeartTime ht = (HeartTime) o;
                // The server value is in seconds: getA() of 30 gives 30000 ms.
                heartTime = ht.getA() * 1000;
                if (!isStartHeart) {
                    isStartHeart = true;
                    removeTask();
                    startHeart();
                }
            }
        });
    }

    private static void startHeart() {
        LogUtil.logLogic("心跳时间：" + heartTime);
        initTask();
        initMyId();
        // The post uses heartTime as it stands now, so an interval set by a later response takes
        // effect from the following cycle.
        ZyBaseAgent.HANDLER.postDelayed(task, heartTime);
        TvBannerData.request(ZyBaseAgent.getActivity());
        LoginAgent.login();
    }

    private static void checkImLogin() {
    }

    private static void initTask() {
        if (task != null) {
            return;
        }
        // startHeart runs before requestHeart, so the task is reposted even when the upload fails
        // or never answers.
        task = () -> {
            startHeart();
            requestHeart();
        };
    }

    private static void initMyId() {
        if (myId == 0) {
            myId = CacheData.INSTANCE.getMUserId();
        }
    }

    private static void initImSign() {
        if (TextUtils.isEmpty(imSign)) {
            imSign = CacheData.INSTANCE.getMSig();
        }
    }

    private static void initImLoginCallback() {
        if (imLoginCallback != null) {
            return;
        }
        // Built once; on IM login error 6206 it calls IMConnectManager.requestSign(), and any
        // other error is only logged.
        imLoginCallback = new TRTCCalling.ActionCallBack() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                LogUtil.logLogic("IMConnectManager_ 心跳时间，登录im:失败:" + errorCode + " msg:" + errorInfo);
                if (errorCode == 6206) {
                    IMConnectManager.requestSign();
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.logLogic("心跳时间，登录im:成功");
            }
        };
    }

    public static void recycleRes() {
        myId = 0;
        imSign = "";
        heartTime = 0;
        isStartHeart = false;
        imLoginCallback = null;
        removeTask();
    }

    private static void removeTask() {
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
    }
}
