/*
 * Fetches one user's information. The request runs on an IO thread, results come back on the main
 * thread, and failures are retried through RetryWithDelay.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.UserInfoRequest;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;

/**
 * Fetches a user's information (core/userInfo, answer UserInfo) for the given user id and hands
 * it to the callback: onSuccess(UserInfo, msg, 0, 0) or onFail(msg, code, 0).
 */
public class RequestUserInfo {

    private static RequestUserInfo ourInstance;

    private RequestUserInfo() {
    }

    public static RequestUserInfo getInstance() {
        if (ourInstance == null) {
            synchronized (RequestUserInfo.class) {
                if (ourInstance == null) {
                    ourInstance = new RequestUserInfo();
                }
            }
        }
        return ourInstance;
    }

    public void request(Activity activity, long userId, RequestCallback callback) {
        // The user id fills both the first and the third field, and the middle field is 0.
        UserInfoRequest request = new UserInfoRequest(userId, 0L, userId);
        LogUtil.logLogic("获取用户信息_" + request);
        RetrofitHelper.INSTANCE.service()
                .getUserInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // With no callback, the request is still sent and its answer is dropped.
                    if (callback == null) {
                        return;
                    }
                    // Only code 0 counts as success. Any other server code is passed to onFail
                    // unchanged.
                    if (result.getCode() == 0) {
                        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onFail(result.getMsg(), result.getCode(), 0);
                    }
                }, throwable -> {
                    LogUtil.d("获取用户信息失败：" + throwable.getMessage());
                    if (callback != null) {
                        // Transport or parse errors report code 0 to onFail. Callers can tell
                        // these apart from server failures, which reach onFail with a nonzero
                        // code.
                        callback.onFail("获取用户信息失败 error:" + throwable.getMessage(), 0, 0);
                    }
                });
    }
}
