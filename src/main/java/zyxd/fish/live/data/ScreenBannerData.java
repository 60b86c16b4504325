/*
 * Keeps one process-wide list of screen-banner items fetched from the server, plus the current
 * display position and whether a scroll is in progress. request starts a fetch guarded by the
 * requesting flag. On success the fetch replaces the list and, on the main handler, shows the
 * scroller in HomeActivity when the chat or dynamic tab is active. While requesting is true,
 * setShowPosition does nothing and both getters return null. getData and getChatData return only
 * items not yet marked shown and drain or rebuild the shared list, so each item is handed out
 * once; setShowPosition marks an item shown and scrollIng makes getChatData start one item later.
 */
package zyxd.fish.live.data;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.TvResInfo;
import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.fish.live.manager.ScreenScrollManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.utils.AppUtil;

public class ScreenBannerData {

    /**
     * Null until the first successful request. A refresh swaps in a new list instead of editing
     * this one, and copy-on-write lets readers iterate while another caller clears it.
     */
    public static CopyOnWriteArrayList<TvResInfoItem> dataList;
    /**
     * Set in request and cleared only in the two startRequest callbacks, so until one of them runs
     * the getters return null.
     */
    private static boolean requesting;// 是否正在请求
    /**
     * Set by scrollIng and cleared by setShowPosition; getChatData reads it to skip one extra
     * item.
     */
    private static boolean isScroll;
    private static int showPosition;// 显示的位置
    /**
     * Time the last request started; reset to 0 when the request fails.
     */
    private static long requestTime;

    public static void setShowPosition(int showPosition) {
        if (requesting) {
            LogUtil.d("飘屏正在更新");
            return;
        }

        // A negative index is clamped to 0. An index at or past the list size skips the marking
        // below but is still stored.
        if (showPosition < 0) showPosition = 0;
        ScreenBannerData.isScroll = false;

        try {
            if (dataList != null && dataList.size() > 0 && showPosition < dataList.size()) {
                // The copy holds the same item objects, so setHasShow on the snapshot's item also
                // changes the item seen through dataList.
                final CopyOnWriteArrayList<TvResInfoItem> list = new CopyOnWriteArrayList<>(dataList);
                if (list.size() > 0) {
                    final TvResInfoItem tvResInfo = list.get(showPosition);
                    LogUtil.d("飘屏正在展示：" + tvResInfo.getS1());
                    tvResInfo.setHasShow(true);

                    if (ScreenBannerData.dataList != null) {
                        ScreenBannerData.dataList.clear();
                        ScreenBannerData.dataList = null;
                    }

                    // dataList becomes a fresh list of the same items, so order and size stay
                    // unchanged.
                    ScreenBannerData.dataList = new CopyOnWriteArrayList<>(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored even when the list is null or the index is out of range.
        ScreenBannerData.showPosition = showPosition;
    }

    /**
     * 滚动过程中
     */
    public static void scrollIng() {
        ScreenBannerData.isScroll = true;
    }

    /**
     * 在其他界面获取
     */
    public static CopyOnWriteArrayList<TvResInfoItem> getData() {
        if (requesting) {
            LogUtil.d("飘屏正在更新 getData");
            return null;
        }
        // Example: [A shown, B, C] returns a new list [B, C] and empties dataList. If every item
        // was shown, the now-empty shared list itself is returned. A null dataList is returned as
        // null.
        if (dataList != null && dataList.size() > 0) {
            CopyOnWriteArrayList<TvResInfoItem> _list = new CopyOnWriteArrayList<>(dataList);
            CopyOnWriteArrayList<TvResInfoItem> _list2 = new CopyOnWriteArrayList<>();
            for (TvResInfoItem item : _list) {
                if (item != null && !item.getHasShow()) {
                    LogUtil.d("飘屏正在展示 飘屏状态：" + item.getS1() + " hasShow:" + item.getHasShow());
                    _list2.add(item);
                }
            }
            if (_list2.size() > 0) {
                dataList.clear();
                return _list2;
            }
            dataList.clear();
            return dataList;
        }
        return dataList;
    }

    public static void clear() {
        if (dataList != null) dataList.clear();
    }


    /**
     * 在聊天页面获取
     */
    public static CopyOnWriteArrayList<TvResInfoItem> getChatData() {
        if (requesting) {
            LogUtil.d("飘屏正在更新 getChatData");
            return null;
        }
        if (dataList != null && dataList.size() > 0) {
            CopyOnWriteArrayList<TvResInfoItem> _list = new CopyOnWriteArrayList<>(dataList);
            // A scroll since the last setShowPosition moves the start one item further: position 1
            // becomes 2. If that is out of range, null is returned and the increment stays stored.
            if (isScroll) {
                showPosition++;
            }
            if (showPosition < _list.size()) {
                CopyOnWriteArrayList<TvResInfoItem> _list2 = new CopyOnWriteArrayList<>();
                // Example: list [A, B, C, D] at position 1 with B already shown yields [C, D].
                for (int i = showPosition; i < _list.size(); i++) {
                    TvResInfoItem item;
                    try {
                        item = _list.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ScreenBannerData", "ScreenBannerData getChatData数组越界");
                        // If a read fails, collection stops there and keeps the items gathered so
                        // far.
                        break;
                    }
                    if (item != null) {
                        LogUtil.d("飘屏正在展示 飘屏状态：" + item.getS1() + " hasShow:" + item.getHasShow());
                        if (!item.getHasShow()) {
                            _list2.add(item);
                        }
                    }
                }

                if (ScreenBannerData.dataList != null) {
                    ScreenBannerData.dataList.clear();
                    ScreenBannerData.dataList = null;
                }

                // Position resets to 0 because the rebuilt list starts at the first remaining
                // item. If nothing remains, dataList stays null and null is returned.
                ScreenBannerData.showPosition = 0;
                if (_list2.size() > 0)
                    ScreenBannerData.dataList = new CopyOnWriteArrayList<>(_list2);
                return ScreenBannerData.dataList;
            }
        }
        return null;
    }


    public static void request(final Activity activity) {
        // No guard is set on this path, so a later call with a running activity can still fetch.
        if (!AppUtil.isActivityRunning(activity)) return;
        if (requesting) {
            LogUtil.d("飘屏正在更新 request");
            return;
        }
        // Set before the network call so overlapping calls return early.
        requesting = true;
        startRequest(activity);
    }

    private static void startRequest(Activity activity) {
        requestTime = System.currentTimeMillis();
        RequestManager.getScreenInfo(activity, CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object obj, String msg, int successCode, int dataType) {
                super.onSuccess(obj, msg, successCode, dataType);
                // Cleared first so the getters work again even when the response has no items.
                requesting = false;
                final TvResInfo tvResInfo = (TvResInfo) obj;
                // An empty or missing item list leaves the current dataList untouched.
                if (tvResInfo.getA() != null && tvResInfo.getA().size() > 0) {
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    dataList = new CopyOnWriteArrayList<>();
                    dataList.addAll(tvResInfo.getA());
                    // 展示滚屏数据
                    ZyBaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scroller is shown only on the chat or dynamic tab and only when
                            // the current activity is a HomeActivity; the check runs on
                            // ZyBaseAgent.HANDLER.
                            if (Constants.menuTag.equals("chat") || Constants.menuTag.equals("dynamic")) {
                                FragmentActivity activity = ZyBaseAgent.getActivity();
                                LogUtil.d("飘屏消息 1:");
                                if (activity != null && activity instanceof HomeActivity) {
                                    LogUtil.d("飘屏消息 2:");
                                    ScreenScrollManager.show(activity, ((HomeActivity) activity).getScreenScroll(), true);
                                }
                                LogUtil.d("飘屏消息 3:");
                            }
                        }
                    });
                }
                LogUtil.d("飘屏消息:" + tvResInfo.toString());
            }

            @Override
            public void onFail(String msg, int errorCode, int dataType) {
                super.onFail(msg, errorCode, dataType);
                // Clearing the guard lets the next request run.
                requestTime = 0;
                requesting = false;
            }
        });
    }
}
