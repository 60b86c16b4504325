/*
 * Loads and caches the home tab list, and serves the cached copy to callers that pass a callback.
 * Each request either answers from the cache or starts RequestManager.requestTabIndex, and
 * requestIng and startLoadTime track the load in flight. At most one caller callback is stored,
 * and it is called once and then cleared when the result arrives. A call with a null callback
 * instead sets autoLoadBanner, so that a successful load goes on to start RequestBanner's
 * online-user preload for the checked tab. getCheckTable and getTitle read the cached list and
 * give null when nothing is loaded.
 */
package zyxd.fish.live.request;

import com.callenia.baselibrary.bean.HomeTabObject;
import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.SiftInfo;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.RequestCallback;

public class RequestHomeIndexTab {
    private static RequestHomeIndexTab ourInstance;
    private static HomeTabObjectList tabList;
    private static boolean requestIng, autoLoadBanner;
    private String TAG = "TopTableManager";
    private long startLoadTime;
    private RequestCallback callback;

    public static RequestHomeIndexTab getInstance() {
        if (ourInstance == null) {
            synchronized (RequestHomeIndexTab.class) {
                ourInstance = new RequestHomeIndexTab();
            }
        }
        return ourInstance;
    }

    private RequestHomeIndexTab() {

    }

    public void clearData() {
        tabList = null;
    }

    /**
     * Returns the first non-null tab whose checked flag is 1, or null when no list is loaded, the
     * list is empty or no tab is checked.
     */
    public HomeTabObject getCheckTable() {
        if (tabList == null) {
            return null;
        }
        List<HomeTabObject> list = tabList.getTabs();
        if (list.size() <= 0) {
            return null;
        }
        for (HomeTabObject tab : list) {
            if (tab != null && tab.getChecked() == 1) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Tells "not loaded" apart from "not found": null for a missing or empty list, and an empty
     * string when no tab has the given id.
     */
    public String getTitle(int id) {
        if (tabList == null) {
            return null;
        }
        List<HomeTabObject> list = tabList.getTabs();
        if (list.size() <= 0) {
            return null;
        }
        for (HomeTabObject tab : list) {
            if (tab.getTabId() == id) {
                return tab.getTabName();
            }
        }
        return "";
    }

    public HomeTabObjectList getTabList() {
        return tabList;
    }

    // 请求API
    public synchronized void request(long userId, RequestCallback callback) {
        synchronized (RequestHomeIndexTab.class) {
            requestIng = false;

            // The cache only answers callers that pass a callback; a null-callback call goes on to
            // request the list again and marks autoLoadBanner.
            if (tabList != null && callback != null) {
                LogUtil.d(TAG, "tabList != null==" + tabList);
                callback.onSuccess(tabList, "", 1, 1);
                return;
            }

            if (callback != null) {
                // Only one waiting callback is kept, so a second caller before the result replaces
                // the first, and the first is never called.
                this.callback = callback;
            } else {
                autoLoadBanner = true;
            }

            // startLoadTime is 0 until the first request, so the first call always counts as timed
            // out; after that, 30000 ms must pass since the last start.
            if (loadOutTime()) {
                requestIng = false;
            }

            if (requestIng) {
                // 请求中,请稍后
                LogUtil.d(TAG, "正在加载首页TabList,请稍后");

                return;
            }

            requestIng = true;
            startLoadTime = System.currentTimeMillis();

            uploadLocation(userId);
        }
    }

    private void uploadLocation(long userId) {
        startRequest(userId);
    }

    /**
     * 30 秒钟 请求超时
     *
     * @return true/false 超时/未超时
     */
    private boolean loadOutTime() {
        return (System.currentTimeMillis() - startLoadTime) >= 30 * 1000;
    }

    private void startRequest(long userId) {
        // The RequestBack here has no callback field, so its super calls only log and show the
        // forbid dialog for codes 2 and 7.
        RequestManager.requestTabIndex(userId, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int adId) {
                super.onFail(msg, code, adId);
                requestIng = false;
                // Clearing autoLoadBanner on failure keeps a later callback-driven success from
                // starting the banner preload.
                autoLoadBanner = false;
                LogUtil.d(TAG, "筛选判断 导航栏 tab 请求失败：msg=" + msg + "-code=" + code);
                if (callback != null) {
                    callback.onFail(msg, code, adId);
                    callback = null;
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int adId) {
                super.onSuccess(object, msg, code, adId);
                requestIng = false;
                LogUtil.logLogic("筛选判断 导航栏 tab 请求成功：" + object.toString());
                LogUtil.d(TAG, "筛选判断 导航栏 tab 请求成功：object=" + object.toString());
                // tabList is stored before the banner request, because RequestBanner reads the
                // checked tab from it through getCheckTable.
                tabList = (HomeTabObjectList) object;

                if (autoLoadBanner) {
                    autoLoadBanner = false;
                    RequestBanner.getInstance().request(ZyBaseAgent.getApplication(), userId, null);
                }

                if (callback != null) {
                    callback.onSuccess(object, msg, code, adId);
                    callback = null;
                }
            }
        });
    }

    /**
     * Fills tabList with a fixed age filter list (id 0 to 7, with the last entry repeated many
     * times) and switches filtering off; tabList must already be non-null.
     */
    private void testData() {
        List<SiftInfo> infoList = new ArrayList<>();
        infoList.add(new SiftInfo(0, "不限"));
        infoList.add(new SiftInfo(1, "18-25岁"));
        infoList.add(new SiftInfo(2, "26-30岁"));
        infoList.add(new SiftInfo(3, "31-35岁"));
        infoList.add(new SiftInfo(4, "36-40岁"));
        infoList.add(new SiftInfo(5, "41-45岁"));
        infoList.add(new SiftInfo(6, "46-50岁"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));
        infoList.add(new SiftInfo(7, "50岁+"));

        // 开启还是关闭
        tabList.setSiftEnabled(false);
        tabList.setSiftList(infoList);
    }
}
