/*
 * Fetches the H5 link set through FindPresenter.getHtmlUrl, keeps it in static state and answers
 * later requests from that copy. A request made while a fetch is running is parked as the single
 * waiter in mCallback. When the fetch ends, both the starting callback and that waiter are told
 * the outcome. A failed fetch leaves mData null, so the next request fetches again. The URL
 * getters read the cached HtmlInfo.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.mvp.presenter.FindPresenter;

/**
 * 请求并缓存 H5 链接
 */
public class RequestHtml {

    private static RequestHtml ourInstance;
    private static MsgCallback mCallback;
    private static HtmlInfo mData;
    private static boolean requestIng;

    public static RequestHtml getInstance() {
        if (ourInstance == null) {
            synchronized (RequestHtml.class) {
                ourInstance = new RequestHtml();
            }
        }
        return ourInstance;
    }

    private RequestHtml() {

    }

    public synchronized void clearData() {
        if (mData != null) {
            mData = null;
        }
    }

    public synchronized HtmlInfo getData() {
        return mData;
    }

    // 请求API,遵循有缓存性
    public synchronized void request(Activity act, long userId, MsgCallback callback) {
        synchronized (RequestHtml.class) {
            // The in-flight check comes before the cache check, and only the latest waiter is
            // kept, so an earlier waiter that gets replaced is never notified.
            if (requestIng) {
                if (callback != null) {
                    mCallback = callback;
                }
                LogUtil.d("正在加载用户信息");
                return;
            }
            if (mData != null) {
                if (callback != null) {
                    callback.onUpdate(1);
                }
                return;
            }
            // The flag is set before the asynchronous call, so calls that arrive before the result
            // are parked as waiters instead of starting a second fetch.
            requestIng = true;
            startRequest(act, userId, callback);
        }
    }

    private void startRequest(Activity act, long userId, MsgCallback callback) {
        FindPresenter findPresenter = new FindPresenter();
        findPresenter.getHtmlUrl(act, new UserId(userId), new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int adId) {
                requestIng = false;
                // onUpdate(0) means failure and 1 means success. Each result notifies the
                // starter's callback if given, and also the stored waiter, which is then
                // cleared.
                if (callback != null) {
                    callback.onUpdate(0);
                }
                if (mCallback != null) {
                    mCallback.onUpdate(0);
                    mCallback = null;
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                requestIng = false;
                // The result is cached before any listener runs, so a callback that calls getData
                // or a URL getter already sees the new links.
                mData = (HtmlInfo) object;
                LogUtil.d("请求的H5链接成功回调object——" + object);
                LogUtil.d("请求的H5链接成功回调——" + mData);
                if (callback != null) {
                    callback.onUpdate(1);
                }
                if (mCallback != null) {
                    mCallback.onUpdate(1);
                    mCallback = null;
                }
            }
        });
    }

    /**
     * 获取收益URL
     *
     * @return URL
     */
    public String getIncomeUrl() {
        // Gives null while nothing is cached.
        if (mData != null) {
            return mData.getIncomeUrl();
        }
        return null;
    }

    public String getPayDetailUrl() {
        // Unlike getIncomeUrl, this gives an empty string while nothing is cached.
        if (mData != null) {
            return mData.getPayRecord();
        }
        return "";
    }
}
