/*
 * Turns chat-page actions into numbered requests to IMRequestManager and routes the replies back
 * to the callers' callbacks. Each public method picks a fixed request code, except sendImageTips,
 * which takes one from the caller. Each method passes an argument object and a string, and methods
 * that expect a reply first store a callback. init registers the single dispatcher, respondBack,
 * which hands a reply to the callback stored for its code and then drops that callback. Gift
 * reports (code 2) queue their callbacks in a list that is answered oldest first, since several
 * can be pending at once; every other code keeps one callback in a static map.
 */
package zyxd.fish.imnewlib.request;

import android.app.Activity;
import android.widget.HorizontalScrollView;

import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.IMRequestManager;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNRequestAgent {

    /**
     * Holds one pending callback per request code; storing a second callback under the same code
     * replaces the first, so only the latest caller of that method gets the reply.
     */
    private static Map<Integer, IMRequestBack> requestBackMap = new HashMap<>();

    private static List<IMRequestBack> giftSendBackList; // 上报礼物状态 回调（不是单一的返回，同时会有多个礼物状态上报）

    /**
     * Single entry point for all replies from IMRequestManager; requestCode selects which stored
     * callback is used.
     */
    private final static IMRequestBack respondBack = (bean, s, resultCode, requestCode) -> {
        LogUtil.logLogic("回调的执行：" + requestCode);
        LogUtil.logLogic("上报礼物状态 回调的执行：" + requestCode);
        if (requestCode == 2) {
            // 发送礼物
            if (giftSendBackList != null && giftSendBackList.size() > 0) {
                // Replies for code 2 are matched in order: if two reportSendGift calls queue A and
                // then B, the first reply goes to A and the second to B.
                IMRequestBack giftSendBack = giftSendBackList.get(0);
                if (giftSendBack != null) {
                    giftSendBack.onBack(bean, s, resultCode, requestCode);
                    // Removed after onBack so that the next gift reply reaches the next queued
                    // callback.
                    giftSendBackList.remove(giftSendBack);
                    LogUtil.logLogic("上报礼物状态 回调的执行size：" + giftSendBackList.size());
                }
            }
        } else {
            // A code stored with a null callback stays in the map, and its reply is dropped.
            if (requestBackMap.containsKey(requestCode)) {
                IMRequestBack back = requestBackMap.get(requestCode);
                if (back != null) {
                    back.onBack(bean, s, resultCode, requestCode);
                    // The two-argument remove deletes the entry only if it still maps to this
                    // callback, so a new callback stored for the same code during onBack is kept.
                    requestBackMap.remove(requestCode, back);
                }
            }
        }
    };

    /**
     * Replies reach the stored callbacks only through respondBack, so this must be called before
     * any request that expects a reply.
     */
    public static void init() {
        IMRequestManager.setRespondBack(respondBack);
    }

    // 申请礼物数据
    public static void requestGiftList(String userId, IMRequestBack requestBack) {
        // Without a callback no request is sent at all, unlike reportIMMessage, which stores even
        // a null callback.
        if (requestBack != null) {
            requestBackMap.put(1, requestBack);
            IMRequestManager.request(null, userId, 1);
        }
    }

    // 上报礼物状态
    public static void reportSendGift(SendGift sendGift, IMRequestBack requestBack) {
        // The list is created on first use; until then the dispatcher's null check skips replies
        // for code 2.
        if (giftSendBackList == null) {
            giftSendBackList = new ArrayList<>();
        }
        // The gift report is still sent when requestBack is null, but nothing is queued for it.
        if (requestBack != null) {
            giftSendBackList.add(requestBack);
        }
        IMRequestManager.request(sendGift, "", 2);
    }

    // 上报消息状态
    public static void reportIMMessage(sendImMessageRequest dataBean, IMRequestBack requestBack) {
        requestBackMap.put(3, requestBack);
        IMRequestManager.request(dataBean, "", 3);
    }

    public static void compressImage(Activity activity, String path, IMRequestBack requestBack) {
        requestBackMap.put(4, requestBack);
        IMRequestManager.request(activity, path, 4);
    }

    // 获取页面基本配置信息
    public static void requestChatPageBaseInfo(QuickTipsRequest quickTipsRequest, IMRequestBack requestBack) {
        IMNLog.e("发起获取页面请求消息 1");
        requestBackMap.put(5, requestBack);
        IMRequestManager.request(quickTipsRequest, "", 5);
    }

    /**
     * Codes with no stored callback, such as 7 here, are one-way: a reply for them finds no map
     * entry and is ignored.
     */
    public static void startUserCentrePage(Activity activity, String userId) {
        IMRequestManager.request(activity, userId, 7);
    }

    public static void initGuard(Activity activity, IMRequestBack requestBack) {
        requestBackMap.put(8, requestBack);
        IMRequestManager.request(activity, "", 8);
    }

    public static void guardAgree(Activity activity, V2TIMMessage v2TIMMessage, IMRequestBack requestBack) {
        // The activity goes first and the message second in the list that is passed as the request
        // object.
        List<Object> list = new ArrayList<>();
        list.add(activity);
        list.add(v2TIMMessage);
        requestBackMap.put(9, requestBack);
        IMRequestManager.request(list, "", 9);
    }

    public static void recharge() {
        IMRequestManager.request(null, "", 10);
    }

    public static void showMoreDialog(Activity activity, String userId) {
        IMRequestManager.request(activity, userId, 11);
    }

    public static void remindRisk(Activity activity, String desc) {
        IMRequestManager.request(activity, desc, 12);
    }

    public static void call(Activity activity, String data) {
        IMRequestManager.request(activity, data, 14);
    }

    public static void callComeIng(Activity activity, V2TIMMessage message) {
        IMRequestManager.request(message, "", 13);
    }

    public static void bannerList(Activity activity, IMRequestBack requestBack) {
        requestBackMap.put(15, requestBack);
        IMRequestManager.request(activity, "", 15);
    }

    public static void requestAutoHelloInfo(Activity activity, IMRequestBack requestBack) {
        requestBackMap.put(16, requestBack);
        IMRequestManager.request(activity, "", 16);
    }

    public static void editAutoHelloInfo(Activity activity) {
        IMRequestManager.request(activity, "", 17);
    }

    public static void showAutoHello(HelloContentListV2 helloContentListV2, IMRequestBack requestBack) {
        requestBackMap.put(18, requestBack);
        IMRequestManager.request(helloContentListV2, "", 18);
    }

    public static void setMessageAllRead(String userId) {
        IMRequestManager.request(null, userId, 19);
    }

    public static void callTipsRequestInfo(Activity activity) {
        // Passes a fixed prompt, with its own line breaks, in the string slot that other methods
        // use for a user id.
        IMRequestManager.request(activity, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦", 20);
    }

    // 发送图片tips
    public static void sendImageTips(Activity activity, String userID, int sendImageCode, IMRequestBack requestBack) {
        // The caller picks the code, so it shares the map with the fixed codes; a value such as 5
        // would replace the stored page-info callback.
        if (requestBack != null) {
            requestBackMap.put(sendImageCode, requestBack);
        }
        IMRequestManager.request(activity, userID, sendImageCode);
    }

    public static void forbidDialog(Activity activity) {
        IMRequestManager.request(activity, "对方违反平台相关规定，已被封号。谨防受骗！", 23);
    }

    public static void gotoWriteConnect(Activity activity) {
        IMRequestManager.request(activity, "", 24);
    }

    public static void gotoReadConnect(Activity activity) {
        IMRequestManager.request(activity, "", 25);
    }

    public static void exchangeConnect(Activity activity, String userId, IMRequestBack requestBack) {
        // When requestBack is null the request is still sent, and any callback already stored
        // under 26 gets the reply.
        if (requestBack != null) {
            requestBackMap.put(26, requestBack);
        }
        IMRequestManager.request(activity, userId, 26);
    }

    public static void startExchangeConnectAgreement(Activity activity) {
        IMRequestManager.request(activity, "", 27);
    }

    // 禁止礼物弹窗
    public static void forbidGiftDialog(Activity activity, IMRequestBack requestBack) {
        requestBackMap.put(28, requestBack);
        IMRequestManager.request(activity, "", 28);
    }

    // 跳转到vip页面
    public static void gotoVipPage(Activity activity) {
        IMRequestManager.request(activity, "", 29);
    }

    public static void clickIntimacy(Activity activity) {
        IMRequestManager.request(activity, "", 30);
    }

    public static void chatPageOnResume(Activity activity) {
        IMRequestManager.request(activity, "", 31);
    }

    public static void refuseGuards(Activity activity) {
        IMRequestManager.request(activity, "", 32);
    }

    public static void reLogin() {
        IMRequestManager.request(null, "", 33);
    }

    public static void forbidSendGift(Activity activity, String userId) {
        IMRequestManager.request(activity, userId, 34);
    }

    public static void bannerScreen(HorizontalScrollView horizontalScrollView, String tips) {
        IMRequestManager.request(horizontalScrollView, tips, 35);
    }

    public static void openAlbum(Activity activity) {
        IMRequestManager.request(activity, "", 36);
    }

    public static void startHome(Activity activity) {
        IMRequestManager.request(activity, "", 37);
    }

    public static void onResume() {
        IMRequestManager.request(null, "", 38);
    }

    public static void onPause() {
        IMRequestManager.request(null, "", 39);
    }

    public static void startRisk(Activity activity) {
        // Nothing is requested until the chat page info has been loaded; the request carries that
        // info's risk tips URL.
        impageinfo info = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (info != null) {
            IMRequestManager.request(activity, info.getRiskTipsUrl(), 40);
        }
    }

    public static void requestIntimacy(long otherId, IMRequestBack requestBack) {
        if (requestBack != null) {
            requestBackMap.put(41, requestBack);
            // The id is sent as a decimal string, so 1024 becomes "1024"; as in requestGiftList, a
            // null callback skips the request.
            IMRequestManager.request(null, String.valueOf(otherId), 41);
        }
    }

    public static void openWeb(Activity activity, String data) {
        IMRequestManager.request(activity, data, 42);
    }

    public static void checkServerTime(IMRequestBack requestBack) {
        requestBackMap.put(43, requestBack);
        // Unlike the other methods, this passes null rather than an empty string as the string
        // argument.
        IMRequestManager.request(null, null, 43);
    }
}
