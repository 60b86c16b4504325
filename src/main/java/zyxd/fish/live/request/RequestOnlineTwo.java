/*
 * Loads and caches the online-user list that the other loaders route tab ids 2 and 4 to.
 * RequestOnlineOne also routes tab id 3 here when CacheData.getMSex is not 1. All of these share
 * the one cached list and the one static requestIng flag. A call with a callback stores it and
 * loads again, while a call without one is automatic and returns once a list is cached. After an
 * automatic load succeeds, it starts tab 1 through RequestOnlineOne and tab 3 through
 * RequestOnlineThree.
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

public class RequestOnlineTwo {
    /**
     * Each non-null callback given to request replaces this one, while null keeps it, so automatic
     * loads report to the last caller that gave one.
     */
    private RequestCallback callback;
    /**
     * One cached list serves every tab id routed here. Example: RequestOnlineOne's fan-out over
     * tabs 1, 2, 4 starts a load for tab 2, and the tab 4 call right after finds requestIng set
     * and returns without a load of its own.
     */
    private RespondOnlineUserList respond;                    // 有值: 说明已经请求到数据
    private static boolean requestIng;                        // 是否正在发送请求  true为正在请求

    /**
     * Set by a request call without a callback, even one turned away. On success it starts the
     * other-tab loads once, and a failure clears it.
     */
    private boolean autoLoad;

    /**
     * Begins at 0, so the first timeout check passes and the first load goes ahead.
     */
    private long startLoadTime;


    /**
     * Lets the next automatic request load again instead of returning at once.
     */
    public void clearData() {
        respond = null;
    }

    /**
     * Returns null until a load succeeds, and again after clearData.
     */
    public RespondOnlineUserList getData() {
        return respond;
    }


    private RequestOnlineTwo() {

    }

    private static RequestOnlineTwo ourInstance;

    /**
     * Creates the instance on the first call and returns it afterwards.
     */
    public static RequestOnlineTwo getInstance() {
        if (ourInstance == null) {
            synchronized (RequestOnlineTwo.class) {
                ourInstance = new RequestOnlineTwo();
            }
        }
        return ourInstance;
    }


    /**
     * Runs under the instance and class locks, so reading and setting requestIng cannot interleave
     * between callers.
     */
    public synchronized void request(Context context, RequestOnlineUserBean requestOnlineUser, RequestCallback callback1) {
        synchronized (RequestOnlineTwo.class) {
            LogUtil.d("TAB的数据2 请求:" + requestOnlineUser.toString());
            // A call with a callback loads unless a load is running; an automatic call also stops
            // when a list is cached.
            if (callback1 != null) {
                this.callback = callback1;
            } else {
                if (respond != null) {
                    LogUtil.d("TAB的数据2 已经请求成功");
                    return;
                }
                autoLoad = true;
            }
            // Example: a load started at t=0 ms gets no answer. At t=10000 ms, 10000 >= 10000
            // counts as a timeout, so the flag is cleared and a new load starts.
            boolean outTime = loadOutTime();
            if (outTime) {
                requestIng = false;
            }
            if (requestIng) {
                LogUtil.d("TAB的数据2 正在加载在线用户,请稍后");
                return;
            }
            requestIng = true;
            // The start is stamped only once the checks pass, so the limit counts from the load
            // actually sent.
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
     * The load goes through RequestManager with ZyBaseAgent's activity, and context only travels
     * on to the follow-up loads.
     */
    private void request(Context context, RequestOnlineUserBean requestOnlineUser) {
        RequestManager.requestLineUser(ZyBaseAgent.getActivity(), requestOnlineUser, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int index) {
                super.onFail(msg, code, index);
                autoLoad = false;
                requestIng = false;
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj, msg, code,index);
                // The flag is cleared before the callback, so a new request from inside it is
                // accepted.
                requestIng = false;
                // The callback runs before respond is set, so getData inside it still returns the
                // old list.
                if (callback != null) {
                    callback.onSuccess(obj, msg, code,index);
                }
                // Throws ClassCastException if the result is of another type.
                respond = (RespondOnlineUserList) obj;
                if (autoLoad) {
                    // Cleared first, so the fan-out happens once per automatic load.
                    autoLoad = false;
                    HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
                    if (tabList != null) {
                        List<HomeTabObject> tabs = tabList.getTabs();
                        // With fewer than two tabs there is nothing else to load.
                        if (tabs.size() >= 2) {
                            for (HomeTabObject tab : tabs) {
                                int tabId = tab.getTabId();
                                // Tab id 1 goes to RequestOnlineOne and id 3 always goes to
                                // RequestOnlineThree; ids 2, 4 and others are skipped. Each
                                // follow-up gets a null callback, so it returns early if that
                                // loader already holds a list.
                                switch (tabId) {
                                    case 1:
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineOne.getInstance().request(context, request, null);
                                        break;
                                    case 3:
                                        LogUtil.d("自动加载tab 3");
                                        CacheData.INSTANCE.getMSex();
                                        RequestOnlineUserBean request2 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineThree.getInstance().request(context, request2, null);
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
     * Follows the same flow as the private request, but through a new FindPresenter's
     * requestOnlineList, and it logs the result.
     */
    private void startRequest(Context context, RequestOnlineUserBean requestOnlineUser) {
        FindPresenter presenter = new FindPresenter();
        presenter.requestOnlineList(requestOnlineUser, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int index) {
                super.onFail(msg, code, index);
                autoLoad = false;
                requestIng = false;
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj, msg, code, index);
                LogUtil.d("TAB的数据2:" + obj.toString());
                requestIng = false;
                // As in request, the caller is told before the result is cached.
                if (callback != null) {
                    callback.onSuccess(obj, msg, code, index);
                }
                respond = (RespondOnlineUserList) obj;
                if (autoLoad) {
                    autoLoad = false;
                    HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
                    if (tabList != null) {
                        List<HomeTabObject> tabs = tabList.getTabs();
                        if (tabs.size() >= 2) {
                            for (HomeTabObject tab : tabs) {
                                int tabId = tab.getTabId();
                                switch (tabId) {
                                    case 1:
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineOne.getInstance().request(context, request, null);
                                        break;
                                    case 3:
                                        LogUtil.d("自动加载tab 3");
                                        CacheData.INSTANCE.getMSex();
                                        RequestOnlineUserBean request2 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineThree.getInstance().request(context, request2, null);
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
