/*
 * Loads the current user's task list through FindPresenter, keeps it in a static cache and reports
 * 1 or 0 to the latest MsgCallback. request() ignores repeat calls while one is in flight, and it
 * treats the in-flight flag as stale after 10 seconds. getData() returns the cached list, which
 * stays in place until clearData() is called or a later response replaces it.
 */
package zyxd.fish.live.request;

import android.app.Activity;

import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.mvp.presenter.FindPresenter;

public class RequestTask {

    private static RequestTask ourInstance;
    private static boolean requestIng = false;//是否正在请求中
    private long startLoadTime;
    private static MsgCallback mCallback;
    /**
     * Not cleared by request(), so a failed reload or an unexpected response type leaves the
     * previous list in place.
     */
    private static TaskResponds mDataList;//当前用户的任务列表

    private RequestTask() {
    }

    public static RequestTask getInstance() {
        if (ourInstance == null) {
            synchronized (RequestTask.class) {
                ourInstance = new RequestTask();
            }
        }
        return ourInstance;
    }

    /**
     * 获取当前缓存的任务数据
     */
    public TaskResponds getData() {
        // Not synchronized, unlike clearData(), so a caller may read the list while a response is
        // replacing it.
        return mDataList;
    }

    /**
     * 清除数据
     */
    public synchronized void clearData() {
        if (mDataList != null) {
            mDataList = null;
        }
    }

    /**
     * 判断上一次请求是否失效<br/>
     * 十秒钟后失效 将当前状态置为false
     *
     * @return true 超时
     */
    private boolean loadOutTime() {
        // startLoadTime starts at 0, so the first check always reports a timeout and the first
        // request always goes out.
        return System.currentTimeMillis() - startLoadTime >= 10 * 1000L;
    }

    /**
     * A non-null callback is stored even when the call is skipped as a duplicate, so it gets the
     * result of the request already running.
     */
    public synchronized void request(Activity activity, long userId, MsgCallback msgCallback) {
        synchronized (RequestTask.class) {
            if (msgCallback != null) {
                mCallback = msgCallback;
            }
            if (loadOutTime()) {
                requestIng = false;
            }
            if (requestIng) {
                LogUtil.d("正在加载任务");
                return;
            }
            requestIng = true;
            startLoadTime = System.currentTimeMillis();
            // The in-flight flag and the start time are set before the call, so a second request()
            // that arrives during the network call is skipped.
            startRequest(activity, userId, msgCallback);
        }
    }

    private void startRequest(Activity activity, long userId, MsgCallback msgCallback) {
        FindPresenter findPresenter = new FindPresenter();
        LogUtil.logLogic("homeOnResume 请求任务信息");
        LogUtil.logLogic("获取任务：请求数据");
        // Unlike RequestOrder, the stored callback is kept after a response, so it also hears
        // later responses until another caller replaces it.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int totalPage) {
                LogUtil.logLogic("获取任务：请求失败");
                LogUtil.d("获取任务信息失败:" + msg + " code:" + code);
                requestIng = false;
                if (mCallback != null) {
                    mCallback.onUpdate(0);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int totalPage) {
                LogUtil.d("获取任务信息成功:" + obj.toString());
                LogUtil.logLogic("获取任务：请求成功，" + obj.toString());
                requestIng = false;
                // A success whose object is not a TaskResponds keeps the old cached list.
                if (obj instanceof TaskResponds) {
                    mDataList = (TaskResponds) obj;
                }
                if (mCallback != null) {
                    // Reports 1 whenever any list is cached, even one from an earlier response,
                    // and 0 only when nothing has ever been cached.
                    if (mDataList != null) {
                        mCallback.onUpdate(1);
                    } else {
                        mCallback.onUpdate(0);
                    }
                }
            }
        };
        findPresenter.requestTask(activity, new UserId(userId), requestCallback);
    }



}
