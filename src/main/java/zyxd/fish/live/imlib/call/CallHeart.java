/*
 * Sends a call heartbeat to the backend every 5 seconds while the local user is the caller in an
 * accepted call, and ends the call when the backend says so. All state lives in static fields:
 * setCaller must mark the caller before setAccept(true, ...) starts the task, because startTask
 * does nothing unless both flags are true. callTask reposts itself on ZyBaseAgent.HANDLER until
 * isStop is set, and each run sends a VideoCall built from the stored ids and type. parseSuccess
 * caches the returned balance for codes 0 and 1; for code 1 it also hangs up, shows a message,
 * calls stop and posts an EventCalling with action type 6.
 */
package zyxd.fish.live.imlib.call;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.HttpResult;
import com.callenia.baselibrary.bean.IdT;
import com.callenia.baselibrary.bean.VideoCall;
import com.callenia.baselibrary.eventbus.EventCalling;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.App;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;
import zyxd.fish.live.manager.VideoFloatManager;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 通话心跳
 */
public class CallHeart {
    private static boolean isStop;// 是否停止心跳
    private static boolean isCaller;// 是否是呼叫方
    private static boolean isAccept;// 是否接听
    private static long mySelfId;// 呼叫者
    private static long chatUserId;// 接听者id
    private static int callType;

    /**
     * Each run checks isStop first, so a run already queued when stop is called sends nothing;
     * otherwise it uploads and reschedules itself 5000 ms later.
     */
    private static final Runnable callTask = new Runnable() {
        @Override
        public void run() {
            if (isStop) {
                //被停止了
                ZyBaseAgent.HANDLER.removeCallbacks(callTask);
                return;
            }
            startUploadHeart();//开始心跳
            LogUtil.logLogic("通话心跳哒哒哒:开始");
            ZyBaseAgent.HANDLER.postDelayed(this, 5000);
        }
    };

    public static void setCaller(boolean caller) {
        isCaller = caller;
    }

    /**
     * Clears the flags and the peer id and removes pending runs, so a later call needs
     * setCaller(true) again before setAccept can restart the heartbeat; mySelfId and callType keep
     * their last values.
     */
    public static void stop() {
        isStop = true;// 停止
        isAccept = false;// 没有接听
        isCaller = false;// 不是呼叫方
        chatUserId = 0;
        ZyBaseAgent.HANDLER.removeCallbacks(callTask);
        LogUtil.logLogic("通话心跳哒哒哒:停止");
    }

    /**
     * Accepting as the caller starts the heartbeat; any other case, such as the callee accepting
     * or the caller receiving accept false, only removes pending runs and leaves isStop unchanged.
     */
    public static void setAccept(boolean accept, String userId, int type) {
        LogUtil.logLogic("通话心跳:类型a：" + type);
        isAccept = accept;
        if (isCaller && isAccept) {
            startTask(userId, type);
        } else {
            ZyBaseAgent.HANDLER.removeCallbacks(callTask);
        }
    }

    private static void startTask(String userId, int type) {
        if (isCaller && isAccept) {
            isStop = false;
            callType = type;
            mySelfId = CacheData.INSTANCE.getMUserId();
            chatUserId = AppUtils.toLong(userId);
            // Removing before posting keeps a single callTask chain even if accept is reported
            // twice; the first run is posted at once rather than after 5 seconds.
            ZyBaseAgent.HANDLER.removeCallbacks(callTask);
            ZyBaseAgent.HANDLER.post(callTask);
        }
    }

    private static void startUploadHeart() {
        // 向后台上报通话心跳
        VideoCall videoCall = new VideoCall(mySelfId, chatUserId, callType, "");
        LogUtil.logLogic("通话心跳" + videoCall.toString());
        // Each run starts its own request. Failures are retried through RetryWithDelay, and errors
        // that reach the subscriber are ignored, so the 5-second schedule continues whatever the
        // network does.
        RetrofitHelper.INSTANCE.service().heartbeat1v1(videoCall)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                            parseSuccess(result);
                        }, throwable -> {

                        }
                );
    }

    private static void parseSuccess(HttpResult result) {
        LogUtil.logLogic("视频通话流程_通话心跳");
        if (result == null) {
            return;
        }
        int code = result.getCode();
        LogUtil.logLogic("视频通话流程_通话心跳，code:" + code);
        // Codes 0 and 1 both carry an IdT whose getB value is stored as the balance in CacheData
        // and through AppUtils.cacheMyMoney; other codes change nothing here.
        if (code == 0 || code == 1) {
            IdT data = (IdT) result.getData();
            if (data != null) {
                long balance = data.getB();
                CacheData.INSTANCE.setMUserBalance(balance);
                AppUtils.cacheMyMoney(ZyBaseAgent.getActivity(), balance);
            }
        }
        // Code 1 ends the call from the backend side: the float window is removed and the call is
        // hung up with the stored peer id, Constants.callLength and callType.
        if (code == 1) {
            VideoFloatManager.remove();
            App.Companion.sCall().hangup(String.valueOf(chatUserId), Constants.callLength, callType);
            // Message code 5 for the user whose id equals Constants.mPayUserId opens
            // MFGT.gotoEtcActivity when an activity is available and shows a fixed low-balance
            // toast; every other case shows the backend's message.
            if (result.getMsgCode() == 5 && mySelfId == Constants.mPayUserId) {
                FragmentActivity activity = ZyBaseAgent.getActivity();
                if (activity != null) {
                    MFGT.INSTANCE.gotoEtcActivity(activity);
                }
                ToastUtil.showToast("余额不足，请充值后再续缘分");
            } else {
                ToastUtil.showToast(result.getMsg());
            }
            LogUtil.logLogic("视频通话流程_后台挂断");
            // stop runs before the event is posted, so handlers of action type 6 see the heartbeat
            // already stopped and chatUserId reset to 0.
            stop();
            EventCalling eventCalling = new EventCalling();
            eventCalling.setActionType(6);
            EventBus.getDefault().post(eventCalling);
        }
    }
}
