/*
 * Starts a preload of the online-user list for whichever home tab is currently checked. It reads
 * the checked tab from RequestHomeIndexTab, so that tab list has to be loaded first, or nothing
 * happens. The tab id picks which RequestOnline singleton runs the request and is also passed into
 * the request bean. RequestHomeIndexTab calls request after it has stored a freshly loaded tab
 * list.
 */
package zyxd.fish.live.request;

import android.content.Context;

import com.callenia.baselibrary.bean.HomeTabObject;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;

public class RequestBanner {
    private static RequestBanner ourInstance;
    private static bannerList mDataList;

    /**
     * Lazily creates the singleton; the null check happens outside the lock.
     */
    public static RequestBanner getInstance() {
        if (ourInstance == null) {
            synchronized (RequestBanner.class) {
                ourInstance = new RequestBanner();
            }
        }
        return ourInstance;
    }

    private RequestBanner() {

    }

    public synchronized void clearData() {
        if (mDataList != null) {
            mDataList = null;
        }
    }

    public synchronized bannerList getDataList() {
        return mDataList;
    }

    // 请求API
    public synchronized void request(Context context, long userId, RequestCallback callback) {
        synchronized (RequestBanner.class) {
            autoLoadOnlineUser(context, userId);
        }
    }

    /**
     * 按选中的 Tab 预加载在线用户
     *
     * @param context context
     * @param userId  userId
     */
    private void autoLoadOnlineUser(Context context, long userId) {
        // Returns without requesting anything when no tab list is loaded or no tab has checked ==
        // 1.
        HomeTabObject check = RequestHomeIndexTab.getInstance().getCheckTable();
        if (check == null) {
            return;
        }
        int id = check.getTabId();
        // Each case builds a bean of (userId, tabId, 1, null, false), so the tab id is carried
        // into the request; ids other than 1 to 4 do nothing.
        switch (id) {
            case 1:
                LogUtil.d("优先加载推荐（女）附近（男）");
                RequestOnlineUserBean bean = new RequestOnlineUserBean(userId, 1, 1, null, false);
                RequestOnlineOne.getInstance().request(context, bean, null);
                break;
            case 2:
                LogUtil.d("优先加载附近（女）");
                RequestOnlineUserBean bean2 = new RequestOnlineUserBean(userId, 2, 1, null, false);
                RequestOnlineTwo.getInstance().request(context, bean2, null);
                break;
            case 3:
                LogUtil.d("优先加载新人");
                // Tab 3 depends on the cached sex value: 1 sends the request through
                // RequestOnlineThree, and any other value sends it through RequestOnlineTwo.
                int sex = CacheData.INSTANCE.getMSex();
                RequestOnlineUserBean bean3 = new RequestOnlineUserBean(userId, 3, 1, null, false);
                if (sex == 1) {
                    RequestOnlineThree.getInstance().request(context, bean3, null);
                } else {
                    RequestOnlineTwo.getInstance().request(context, bean3, null);
                }
                break;
            case 4:
                LogUtil.d("优先加载活跃");
                RequestOnlineUserBean bean4 = new RequestOnlineUserBean(userId, 4, 1, null, false);
                RequestOnlineThree.getInstance().request(context, bean4, null);
                break;
            default:
                break;
        }
    }

}
