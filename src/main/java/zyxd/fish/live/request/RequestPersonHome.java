/*
 * Loads another user's profile page through FindPresenter and sends the result to one stored
 * RequestCallback. request() rejects non-positive user codes. It skips a repeat call for the same
 * target while one is in flight, and it treats the in-flight flag as stale after 10 seconds. Every
 * response goes to whichever callback was stored most recently, not to the callback of the call
 * that started that request.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.PersonaRequest;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.mvp.presenter.FindPresenter;

public class RequestPersonHome {

    private static RequestPersonHome ourInstance;
    /**
     * Static, while the target code and start time belong to the single instance. Either response
     * handler clears it.
     */
    private static boolean requestIng = false;//是否正在请求中
    private long startLoadTime;
    /**
     * Remembered so that only a repeat call for the same target is skipped. A call for another
     * target starts a new request even while one is running.
     */
    private long requestTargetUserCode;
    private RequestCallback mCallback;

    private RequestPersonHome() {
    }

    public static RequestPersonHome getInstance() {
        if (ourInstance == null) {
            synchronized (RequestPersonHome.class) {
                ourInstance = new RequestPersonHome();
            }
        }
        return ourInstance;
    }

    /**
     * 判断是否超过请求等待时间
     */
    private boolean loadOutTime() {
        // Example: a start at t=0 checked at t=10000 ms gives 10000 ≥ 10000, so it counts as timed
        // out.
        return System.currentTimeMillis() - startLoadTime >= 10 * 1000L;
    }

    /**
     * 发起请求
     */
    public synchronized void request(Activity activity, long userCode, long targetUserCode, RequestCallback requestCallback) {
        synchronized (RequestLocation.class) {
            // Invalid codes return before the callback is stored, so the previous callback stays
            // in place.
            if (userCode<=0||targetUserCode<=0){
                return;
            }
            if (requestCallback != null) {
                mCallback = requestCallback;
            }
            /*判断是否超时*/
            if (loadOutTime()) {
                requestIng = false;
            }

            /*正在请求中*/
            if (requestIng && requestTargetUserCode == targetUserCode) {
                LogUtil.d("正在获取个人主页信息");
                return;
            }
            // Reached on the first call, after a timeout, or for a new target. The target is
            // recorded here for the next duplicate check.
            startLoadTime = System.currentTimeMillis();
            requestIng = true;
            requestTargetUserCode = targetUserCode;
            startRequest(activity, userCode, targetUserCode, requestCallback);
        }
    }

    /**
     * 开始请求个人主页资料
     */
    private void startRequest(Activity activity, long userCode, long targetUserCode, RequestCallback requestCallback) {
        FindPresenter findPresenter = new FindPresenter();
        PersonaRequest request = new PersonaRequest(userCode, targetUserCode);
        // The RequestBack base handlers run first, then the result goes to mCallback with
        // totalPage set to 0.
        findPresenter.requestPersonaHome(request, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int totalPage) {
                super.onFail(msg, code, totalPage);
                requestIng = false;
                if (mCallback != null) {
                    mCallback.onFail(msg, code, 0);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int totalPage) {
                super.onSuccess(obj, msg, code, totalPage);
                requestIng = false;
                if (mCallback != null) {
                    mCallback.onSuccess(obj, msg, code, 0);
                }
            }
        });
    }
}
