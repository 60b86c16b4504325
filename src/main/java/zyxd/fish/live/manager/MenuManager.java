/*
 * Handles bottom menu tab switches and refreshes the user's VIP data. tabEvent stores the tab
 * number 1 to 4 in Constants.bottomMenuIndex and runs that tab's action. Tab 1 starts the TV
 * banner, tabs 2 to 4 stop it, and tab 3 also calls requestUserInfo. requestUserInfo fetches the
 * profile of the cached user id and copies VIP, SVIP, quiet-mode, mixed-flow and call-time values
 * into the caches before passing the result on to an optional callback.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestUserInfo;

public class MenuManager {
    /**
     * A type outside 1 to 4 matches no case, so bottomMenuIndex keeps its old value and the banner
     * is neither started nor stopped.
     */
    public static void tabEvent(Activity activity, int type) {
        switch (type) {
            case 1 -> {
                Constants.bottomMenuIndex = 1;
                doHome(activity);
            }
            case 2 -> {
                Constants.bottomMenuIndex = 2;
                doDynamic(activity);
            }
            case 3 -> {
                Constants.bottomMenuIndex = 3;
                doChat(activity);
            }
            case 4 -> {
                Constants.bottomMenuIndex = 4;
                doMine(activity);
            }
        }
    }

    private static void doHome(Activity activity) {
        TvBannerManager.getInstance().load(null, -1);
    }

    private static void doDynamic(Activity activity) {
        TvBannerManager.getInstance().stop();
    }

    private static void doChat(Activity activity) {
        TvBannerManager.getInstance().stop();
        requestUserInfo(activity, "--doChat--", null);//刷新VIP和超级VIP
    }

    private static void doMine(Activity activity) {
        TvBannerManager.getInstance().stop();
    }

    /**
     * cb may be null. Failures are logged and forwarded to cb, while a null success result returns
     * early and cb is not called at all in that case.
     */
    public static void requestUserInfo(Activity activity, String tag, RequestCallback cb) {
        //用户个人数据请求
        LogUtil.d(tag, "---MenuManager---");
        RequestUserInfo.getInstance().request(activity, CacheData.INSTANCE.getMUserId(), new RequestCallback() {
            @Override
            public void onFail(String s, int code, int codeL) {
                LogUtil.d(tag, "请求失败--" + s + code);
                if (null != cb) {
                    cb.onFail(s, code, codeL);
                }
            }

            @Override
            public void onSuccess(Object o, String s, int code, int codeL) {
                if (o == null) {
                    return;
                }
                UserInfo userInfo = (UserInfo) o;
                if (userInfo == null) {
                    return;
                }
                LogUtil.d(tag, userInfo + "");
                // VIP and SVIP flags are stored together with their expiry timestamps so both stay
                // in step with the server response.
                CacheData.INSTANCE.setVip(userInfo.isVip());
                CacheData.INSTANCE.setVipExpirationTime(userInfo.getVipTimestamp());
                CacheData.INSTANCE.setSVip(userInfo.isSvip());
                CacheData.INSTANCE.setSvipExpirationTime(userInfo.getSVipTimestamp());

                LogUtil.d(tag, "勿扰模式入口开关--" + userInfo.getQuietModel() + "--是否客户端混流：" + userInfo.getMixedFlow());
                CacheData.INSTANCE.setSvipDisturbSwitch(userInfo.getQuietModel());
                //后台控制视频混流开关
                com.callenia.baselibrary.utils.CacheData.INSTANCE.setMixVideo(userInfo.getMixedFlow());
                // The limit seconds are stored only when the cached sex value is exactly 0. For
                // any other value, including -1 after logout, the previous video time is kept.
                if (CacheData.INSTANCE.getMSex() == 0) {
                    CacheData.INSTANCE.setVideoTime(userInfo.getLimitSecond());
                }
                if (null != cb) {
                    cb.onSuccess(o, s, code, codeL);
                }
            }
        });
    }
}
