/*
 * Loads and caches the online-user list that RequestOnlineOne routes tab id 3 to when
 * CacheData.getMSex is 1, and RequestOnlineTwo routes tab id 3 to in every case. It follows the
 * same pattern as the other loaders. A call with a callback stores it and loads again, while a
 * call without one is automatic and returns early once a list is cached. The static requestIng
 * flag, with its 10-second limit from startLoadTime, allows one load at a time. After an automatic
 * load succeeds, the response handler starts loads for tab 1 through RequestOnlineOne and for tabs
 * 2 and 4 through RequestOnlineTwo.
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
import zyxd.fish.live.mvp.presenter.FindPresenter;

public class RequestOnlineThree {
    /**
     * Replaced by each non-null callback given to request and kept when a call passes null, so
     * automatic loads report to the last caller that gave one.
     */
    private RequestCallback callback;
    private RespondOnlineUserList respond;                    // 有值: 说明已经请求到数据
    private static boolean requestIng;                        // 是否正在发送请求  true为正在请求

    /**
     * Set by a request call without a callback, even if that call is then turned away. On success
     * it starts the other-tab loads once, and a failure clears it.
     */
    private boolean autoLoadNext;
    /**
     * Starts at 0, so the first timeout check always passes and the first load is never blocked.
     */
    private long startLoadTime;

    /**
     * After this, the next automatic request loads again instead of returning early.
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

    private RequestOnlineThree() {

    }

    private static RequestOnlineThree ourInstance;

    /**
     * Creates the instance on the first call and returns it from then on.
     */
    public static RequestOnlineThree getInstance() {
        if (ourInstance == null) {
            synchronized (RequestOnlineThree.class) {
                ourInstance = new RequestOnlineThree();
            }
        }
        return ourInstance;
    }


    /**
     * Holds both the instance and class locks while requestIng is read and set, so two callers
     * cannot both start a load.
     */
    public synchronized void request(Context context, RequestOnlineUserBean requestOnlineUser, RequestCallback callback1) {
        LogUtil.d("TAB的数据3 请求:" + requestOnlineUser.toString());
        synchronized (RequestOnlineThree.class) {
            // Only an automatic call (null callback) is skipped when a list is cached; a call with
            // a callback always tries to load.
            if (callback1 != null) {
                this.callback = callback1;
            } else {
                if (respond != null) {
                    LogUtil.d("TAB的数据3 已经请求成功");
                    return;
                }
                autoLoadNext = true;
            }
            // Example: the last load started at t=3000 ms and a call comes at t=9000 ms. Then 6000
            // < 10000, so the flag stays set and the call returns. A call at t=14000 ms would
            // clear it and load again.
            boolean outTime = loadOutTime();
            if (outTime) {
                requestIng = false;
            }
            if (requestIng) {
                LogUtil.d("TAB的数据3 正在加载在线用户,请稍后");
                return;
            }
            // The flag and start time are set before sending, so a second caller arriving during
            // the load is turned away.
            requestIng = true;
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
                requestIng = false;                // 修改标记
                autoLoadNext = false;              // 请求失败  下一个 不在请求
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj, msg, code,index);
                // The flag is cleared first, so the callback can start a new load.
                requestIng = false;
                // The callback runs before respond is set, so getData inside it still returns the
                // old list.
                if (callback != null) {
                    callback.onSuccess(obj, msg, code,index);
                }
                // Throws ClassCastException if the result is not a RespondOnlineUserList.
                respond = (RespondOnlineUserList) obj;

                if (autoLoadNext) {
                    // Cleared before fanning out, so the other tabs are requested once per
                    // automatic load.
                    autoLoadNext = false;
                    HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
                    if (tabList != null) {
                        List<HomeTabObject> tabs = tabList.getTabs();
                        // Fewer than two tabs leaves nothing else to load.
                        if (tabs.size() >= 2) {
                            for (HomeTabObject tab : tabs) {
                                int tabId = tab.getTabId();
                                // Tab id 1 goes to RequestOnlineOne and ids 2 and 4 to
                                // RequestOnlineTwo, with no getMSex check; id 3 and any other id
                                // are skipped. Each follow-up gets a null callback, so it returns
                                // early if its loader already holds a list or is mid-load.
                                switch (tabId) {
                                    case 1:
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineOne.getInstance().request(context, request, null);
                                        break;
                                    case 2:
                                    case 4:
                                        RequestOnlineUserBean request1 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineTwo.getInstance().request(context, request1, null);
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
        LogUtil.d("TAB的数据3:" + requestOnlineUser.toString());
        presenter.requestOnlineList(requestOnlineUser, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int index) {
                super.onFail(msg, code, index);
                requestIng = false;                // 修改标记
                autoLoadNext = false;              // 请求失败  下一个 不在请求
                if (callback != null) {
                    callback.onFail(msg, code, index);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int index) {
                super.onSuccess(obj, msg, code,index);
                LogUtil.d("TAB的数据3:" + obj.toString());
                requestIng = false;
                // As in request, the caller hears of the result before respond is cached.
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
                                    case 1:
                                        RequestOnlineUserBean request = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineOne.getInstance().request(context, request, null);
                                        break;
                                    case 2:
                                    case 4:
                                        RequestOnlineUserBean request1 = new RequestOnlineUserBean(requestOnlineUser.getRoomId(), tabId, 1, null, false);
                                        RequestOnlineTwo.getInstance().request(context, request1, null);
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
