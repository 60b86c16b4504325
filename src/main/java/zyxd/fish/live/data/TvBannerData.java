package zyxd.fish.live.data;

import android.app.Activity;

import com.callenia.baselibrary.bean.TvResInfo;
import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Process-wide holder of the TV wall's items (the banner above the home lists), fetched from
 * the backend by request; one request at a time. getData answers the last items, null while a
 * request runs or before the first one succeeded.
 */
public class TvBannerData {

    private static CopyOnWriteArrayList<TvResInfoItem> dataList;
    private static boolean requesting;

    public static void request(final Activity activity) {
        if (activity == null || !AppUtil.isActivityRunning(activity)) return;
        if (requesting) {
            LogUtil.d("电视墙正在更新 request");
            return;
        }
        requesting = true;
        RequestManager.getTvInfo(activity, CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int dataType) {
                super.onSuccess(obj, msg, code, dataType);
                requesting = false;
                if (!(obj instanceof TvResInfo)) {
                    return;
                }
                TvResInfo info = (TvResInfo) obj;
                if (info.getA() != null) {
                    dataList = new CopyOnWriteArrayList<>(info.getA());
                }
                LogUtil.d("电视墙消息:" + info);
            }

            @Override
            public void onFail(String msg, int code, int dataType) {
                super.onFail(msg, code, dataType);
                requesting = false;
            }
        });
    }

    public static CopyOnWriteArrayList<TvResInfoItem> getData() {
        if (requesting) {
            return null;
        }
        return dataList;
    }
}
