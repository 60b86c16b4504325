/*
 * Loads and caches an online-user list, and after an automatic load succeeds it starts loads for
 * the other home tabs. The other two loaders route tab id 1 to this class. Callers use getInstance
 * and the public request. A call that passes a callback stores it and loads again. A call without
 * one runs in automatic mode and skips the load if a list is already cached. The static requestIng
 * flag and startLoadTime allow one load at a time, but a load older than 10 seconds stops blocking
 * new ones. The response handler clears the flag, passes the result on, caches it for getData and
 * may fan out to RequestOnlineTwo and RequestOnlineThree.
 */
package zyxd.fish.live.request;

import android.content.Context;

import com.callenia.baselibrary.bean.HomeTabObject;
import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.FindPresenter;

public class RequestOnlineOne {
    /**
     * Listener for results. Each non-null callback passed to request replaces it, and a null one
     * keeps the last, so results of an automatic load still reach the last caller that gave a
     * callback.
     */
    private RequestCallback callback;
    private RespondOnlineUserList respond;                    // 有值: 说明已经请求到数据
    private static boolean requestIng;                        // 是否正在发送请求  true为正在请求

    /**
     * Set by any request call without a callback, even one then turned away because a load is
     * running. On success it triggers the other-tab loads once; a failure clears it.
     */
    private boolean autoLoadNext;

    /**
     * Start time of the last load in milliseconds. It begins at 0, so the first loadOutTime check
     * always reports a timeout and the first load is never blocked.
     */
    private long startLoadTime;

    /**
     * Dropping the cached list makes the next request without a callback load again instead of
     * returning early.
     */
    public void clearData() {
        respond = null;
    }

    /**
     * Returns the list from the last successful load, or null before any success or after
     * clearData.
     */
    public RespondOnlineUserList getData() {
        return respond;
    }

    private RequestOnlineOne() {

    }

    private static RequestOnlineOne ourInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static RequestOnlineOne getInstance() {
        if (ourInstance == null) {
            synchronized (RequestOnlineOne.class) {
                ourInstance = new RequestOnlineOne();
            }
        }
        return ourInstance;
    }


    /**
     * Runs under both the instance lock and the class lock, so checking and setting requestIng
     * cannot interleave between callers.
     */
    public synchronized void request(Context context, RequestOnlineUserBean requestOnlineUser, RequestCallback callback1) {
        LogUtil.d("TAB的数据1 请求:" + requestOnlineUser.toString());
        synchronized (RequestOnlineOne.class) {
            // A caller with a callback gets a fresh load unless one is already running. A call
            // without one is an automatic load, which does nothing once a list is cached.
            if (callback1 != null) {
                this.callback = callback1;
            } else {
                if (respond != null) {
                    LogUtil.d("TAB的数据1 已经请求成功");
                    return;
                }
                autoLoadNext = true;
            }
            // Example: a load started at t=0 ms gets no answer. A call at t=12000 ms finds 12000
            // >= 10000, so the flag is cleared and a second load starts even though the first may
            // still answer.
            boolean outTime = loadOutTime();
            if (outTime) {
                requestIng = false;
            }
            if (requestIng) {
                LogUtil.d("TAB的数据1 正在加载在线用户,请稍后");
                return;
            }
            requestIng = true;
            // The start time is recorded only after the checks pass, so the 10-second limit counts
            // from the load actually sent.
            startLoadTime = System.currentTimeMillis();
            request(context, requestOnlineUser);
        }
    }

    // 距上次开始请求已过 10 秒, 视为超时
    private boolean loadOutTime() {
        long l = System.currentTimeMillis() - startLoadTime;
        return l >= 10 * 1000L;
    }

    /**
     * Sends the load through RequestManager with the activity from ZyBaseAgent. The context
     * argument is only handed on to the loads started for other tabs.
     */
    private void request(Context context, RequestOnlineUserBean requestOnlineUser) {
        RequestManager.requestLineUser(ZyBaseAgent.getActivity(), requestOnlineUser, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int index) {
                super.onFail(msg,code,index);
                requestIng = false;                // 修改标记
                autoLoadNext = false;              // 请求失败  下一个 不在请求
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj,msg,code,index);
                // The flag is cleared before the callback runs, so a new request made from inside
                // the callback is not turned away.
                requestIng = false;
                // The callback runs before respond is set, so getData called inside it still
                // returns the previous list.
                if (callback != null) {
                    callback.onSuccess(obj, msg, code,index);
                }
                // This cast throws ClassCastException if the result is of another type.
                respond = (RespondOnlineUserList) obj;

                // 请求成功,加载其它 tab
                if (autoLoadNext) {
                    // Cleared first so the fan-out runs only once per automatic load.
                    autoLoadNext = false;
                    HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
                    if (tabList != null) {
                        List<HomeTabObject> tabs = tabList.getTabs();
                        // With fewer than two tabs there is no other tab to load, so nothing is
                        // started.
                        if (tabs.size() >= 2) {
                            for (HomeTabObject tab : tabs) {
                                int tabId = tab.getTabId();
                                // Tab ids 2 and 4 go to RequestOnlineTwo, and id 3 depends on
                                // CacheData.getMSex; any other id, 1 included, is skipped. Each
                                // follow-up gets a null callback, so it runs in automatic mode.
                                // For example, if RequestOnlineTwo then succeeds, it asks for tab
                                // 1 again, and that call returns at once because respond is
                                // already set here.
                                switch (tabId) {
                                    case 4:
                                    case 2:
                                        LogUtil.d("自动加载tab 2");
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineTwo.getInstance().request(context, request, null);
                                        break;
                                    case 3:
                                        LogUtil.d("自动加载tab 3");
                                        int mSex = CacheData.INSTANCE.getMSex();
                                        RequestOnlineUserBean request2 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);

                                        // Only a value of 1 sends tab 3 to RequestOnlineThree; any
                                        // other value sends it to RequestOnlineTwo.
                                        if (mSex == 1) {
                                            RequestOnlineThree.getInstance().request(context, request2, null);
                                        } else {
                                            RequestOnlineTwo.getInstance().request(context, request2, null);
                                        }
                                        break;
                                }

                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Follows the same flow as the private request above. The difference is that the load goes
     * through a new FindPresenter's requestOnlineList and the result is logged.
     */
    private void startRequest(Context context, RequestOnlineUserBean requestOnlineUser) {
        FindPresenter presenter = new FindPresenter();
        LogUtil.d("TAB的数据1:" + requestOnlineUser.toString());
        presenter.requestOnlineList(requestOnlineUser, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int index) {
                super.onFail(msg,code,index);
                requestIng = false;                // 修改标记
                autoLoadNext = false;              // 请求失败  下一个 不在请求
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj,msg,code,index);
                LogUtil.d("TAB的数据1:" + obj.toString());
                requestIng = false;
                // As in request, the caller is told of the result before it is cached.
                if (callback != null) {
                    callback.onSuccess(obj, msg, code,index);
                }
                respond = (RespondOnlineUserList) obj;

                // 请求成功,加载其它 tab
                if (autoLoadNext) {
                    autoLoadNext = false;
                    HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
                    if (tabList != null) {
                        List<HomeTabObject> tabs = tabList.getTabs();
                        if (tabs.size() >= 2) {
                            for (HomeTabObject tab : tabs) {
                                int tabId = tab.getTabId();
                                switch (tabId) {
                                    case 4:
                                    case 2:
                                        LogUtil.d("自动加载tab 2");
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineTwo.getInstance().request(context, request, null);
                                        break;
                                    case 3:
                                        LogUtil.d("自动加载tab 3");
                                        int mSex = CacheData.INSTANCE.getMSex();
                                        RequestOnlineUserBean request2 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);

                                        if (mSex == 1) {
                                            RequestOnlineThree.getInstance().request(context, request2, null);
                                        } else {
                                            RequestOnlineTwo.getInstance().request(context, request2, null);
                                        }
                                        break;
                                }

                            }
                        }

                    }
                }

            }

        });
    }


}
