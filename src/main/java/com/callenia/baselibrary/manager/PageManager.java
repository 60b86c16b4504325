/*
 * Tracks which page is in front and which page was last stopped, and infers from them whether the
 * whole app is in the background: when the stopped page equals the front page, no other page has
 * come forward since. Both names are kept in static fields and mirrored to CacheDataUtils, and the
 * cached values are read whenever the fields are empty. onCreate, onResume and onStop update this
 * state. onResume also reports a return after a long background stay through callbackInt, and
 * reports every resume through callback.
 */
package com.callenia.baselibrary.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

public class PageManager {

    private static long backgroundTime;

    private static long startBackground;

    private static String onBackgroundPage;

    private static String onFrontPage;

    private static boolean updateChatTab;

    /**
     * Read-once flag: a true result clears it, so only the first caller after it is set sees true.
     */
    public static boolean isUpdateChatTab() {
        if (updateChatTab) {
            updateChatTab = false;
            return true;
        }
        return false;
    }


    private static CallBackObj callback;

    public static void setCallback(CallBackObj callback) {
        PageManager.callback = callback;
    }

    private static CallbackInt callbackInt;

    public static void setCallbackInt(CallbackInt callbackInt) {
        PageManager.callbackInt = callbackInt;
    }

    /**
     * 是否在后台的应用
     */
    public static boolean isAppFront() {
        // When these methods are called in Activity lifecycle order, moving from page A to page B
        // resumes B before A stops, so front is B, background is A, and the app counts as in
        // front. Leaving the app stops A while A is still the front page, so the two names match.
        if (!TextUtils.isEmpty(onFrontPage) && !TextUtils.isEmpty(onBackgroundPage)) {
            if (onFrontPage.equals(onBackgroundPage)) {
                LogUtil.logLogic("当前应用在后台");
                return false;
            } else {
                return true;
            }
        } else {
            //为空，则判断缓存
            if (TextUtils.isEmpty(onFrontPage)) {
                onFrontPage = CacheDataUtils.INSTANCE.getAppOnFrontPage();
            }
            if (TextUtils.isEmpty(onBackgroundPage)) {
                onBackgroundPage = CacheDataUtils.INSTANCE.getAppOnBackGroundPage();
            }
            if (!TextUtils.isEmpty(onFrontPage) && !TextUtils.isEmpty(onBackgroundPage)) {
                if (onFrontPage.equals(onBackgroundPage)) {
                    LogUtil.logLogic("当前应用在后台");
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    public static void onCreate(Activity act) {
        // Clearing the background page, together with stopping the call ring, makes a newly
        // created page count as in front.
        onBackgroundPage = "";
        //关掉铃响
        MyCallManager.getInstance().stopRing();
        onFrontPage = getPageName(act);
        CacheDataUtils.INSTANCE.setAppOnFrontPage(onFrontPage);
        CacheDataUtils.INSTANCE.setAppOnBackGroundPage(onBackgroundPage);
    }


    public static void onResume(Activity act) {
        LogUtil.logLogic("当前应用在 现在加载的会话列表刷新：page onResume:" + isAppFront());
        if (!isAppFront()) {
            // Example: a stop at 1,000,000 ms and a resume at 1,400,000 ms give 400 s, which
            // reaches the 300 s limit and calls callbackInt.onBack(0) if a listener is set.
            long time = (System.currentTimeMillis() - backgroundTime) / 1000;
            LogUtil.logLogic("当前应用在 后台时长时长:" + time);
            if (time >= 300 && (callbackInt != null)) {
                backgroundTime = 0;
                onBackgroundPage = "";
                startBackground = 0;
                LogUtil.logLogic("当前应用在 回调重启");
                callbackInt.onBack(0);
            }
        }

        // These are reset after every resume, so isAppFront answers true until the next onStop.
        backgroundTime = 0;
        onBackgroundPage = "";
        onFrontPage = getPageName(act);
        // This is a substring match on the local class name, so any page whose name contains
        // ChatActivity sets the chat flag.
        if (onFrontPage.contains("ChatActivity")) {
            Constants.onChatPage = true;
        } else {
            Constants.onChatPage = false;
        }
        startBackground = 0;
        CacheDataUtils.INSTANCE.setAppOnFrontPage(onFrontPage);
        CacheDataUtils.INSTANCE.setAppOnBackGroundPage(onBackgroundPage);
        if (callback != null) {
            callback.onBack("onResume");
        }

    }

    public static void onStop(Activity act) {
        // backgroundTime is the start point of the background duration that onResume measures.
        backgroundTime = System.currentTimeMillis();
        onBackgroundPage = getPageName(act);
        startBackground = System.currentTimeMillis();
        CacheDataUtils.INSTANCE.setAppOnBackGroundPage(onBackgroundPage);
    }

    public static String getPageName(Activity act) {
        if (act != null) {
            return act.getLocalClassName();
        } else {
            return "";
        }
    }


    public static boolean isCallingPage() {
        String onFrontPage = getPageName(ZyBaseAgent.getActivity());
        LogUtil.logLogic("当前的页面aaa 1：" + onFrontPage);
        // Checks the activity that ZyBaseAgent reports rather than the tracked onFrontPage, and
        // matches by substring.
        if (!TextUtils.isEmpty(onFrontPage) && (onFrontPage.contains("AnswerActivity") || onFrontPage.contains("CallActivity"))) {
            LogUtil.logLogic("正在通话中");
            return true;
        }
        return false;
    }


    public static boolean isPageOnFront(String calledPage) {
        String onFrontPage = getPageName(ZyBaseAgent.getActivity());
        LogUtil.logLogic("当前的页面aaa 1：" + onFrontPage);
        // This is a substring match, so a calledPage of "Chat" also matches names such as
        // ChatListActivity.
        if (!TextUtils.isEmpty(onFrontPage) && onFrontPage.contains(calledPage)) {
            LogUtil.logLogic("正在通话中");
            return true;
        }
        return false;
    }

    private static String getBackGroundPage() {
        //为空，则判断缓存
        if (TextUtils.isEmpty(onBackgroundPage)) {
            onBackgroundPage = CacheDataUtils.INSTANCE.getAppOnBackGroundPage();
        }
        return onBackgroundPage;
    }

    public static boolean callOnBackground = false;

    public static boolean isAppFront2() {
        // Once the in-memory comparison has found the app in the background, callOnBackground
        // stays set and every later call returns true until other code clears this public flag.
        // The cache-based branch below never sets it.
        if (callOnBackground) {
            return true;
        }
        if (!TextUtils.isEmpty(onFrontPage) && !TextUtils.isEmpty(onBackgroundPage)) {
            if (onFrontPage.equals(onBackgroundPage)) {
                LogUtil.logLogic("当前应用在后台");
                callOnBackground = true;
                return false;
            } else {
                return true;
            }
        } else {
            //为空，则判断缓存
            if (TextUtils.isEmpty(onFrontPage)) {
                onFrontPage = CacheDataUtils.INSTANCE.getAppOnFrontPage();
            }
            if (TextUtils.isEmpty(onBackgroundPage)) {
                onBackgroundPage = CacheDataUtils.INSTANCE.getAppOnBackGroundPage();
            }
            if (!TextUtils.isEmpty(onFrontPage) && !TextUtils.isEmpty(onBackgroundPage)) {
                if (onFrontPage.equals(onBackgroundPage)) {
                    LogUtil.logLogic("当前应用在后台");
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

}
