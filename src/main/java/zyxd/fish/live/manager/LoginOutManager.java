/*
 * Ends a user session on the client. loginOut first runs clearData, which resets static flags,
 * cached account fields and request singletons, then wipes the key-value Cache except three remind
 * flags. It then logs out of the new IM layer, recycles conversation, home, dress and Glide
 * caches, and resets push and second-login state. Last, it sends the user to LoginActivity on a
 * fresh task unless that screen is already showing. loginOutTwo is a separate, lighter path: it
 * only recycles IM and heart-mode resources and logs out of the Tencent IM SDK.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.CallAgent;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.page.MyDressShowData;
import zyxd.fish.live.page.SecretaryPageData;
import zyxd.fish.live.request.RequestBanner;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.request.RequestOnlineOne;
import zyxd.fish.live.request.RequestOnlineThree;
import zyxd.fish.live.request.RequestOnlineTwo;
import zyxd.fish.live.trakerpoint.trackerdb.PointListSp;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;

public class LoginOutManager {

    public static void loginOut(Activity activity, int from) {
        LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊1");
        // 清除个人信息、sp、状态等数据
        clearData(activity);
        // 注销IM新
        IMNAgent.loginOut();
        // Conversation and friend data held in memory by the IM layer are dropped here, after the
        // new IM logout, so the next account starts without them.
        NewHoneyFriendManager.recycle();
        NewConversationData.recycleData();

        // 清除glide和相关内存缓存
        GlideUtil.clearCache(activity);
        // 清除首页缓存页面
        HomeManager.getInstance().recycle();

        MyDressShowData.getInstance().recycleRes();
        TodayFateManager.getInstance().setShowing(false);

        // 重置后台进入前台唤起app推送状态
        AppUtils.resetOpenAppPushState();
        AppUtils.resetOpenMsgNotifyState();
        // 清除二次登录状态
        CacheData3.INSTANCE.setSecondLogin(false);
        // 清除二次签名状态
        CacheData3.INSTANCE.setNeedSecondLoginState(-1);

        // 重置ios审核
        AppUtils.cacheCheckIos(activity, -1);

        // 清空切换前的baseUrl
        AppUtils.cacheBaseUrl(activity, "");

        //每日第一次给女生发公屏消息,退出时重置
        SecretaryPageData.getInstance().recycle();
        CacheData3.INSTANCE.setDailyBoyHello("");

        // Navigation runs when the activity is null, finishing, or any screen other than
        // LoginActivity, and a live LoginActivity is left as it is. A null activity still passes
        // this test, but startLoginActivity then returns without navigating, so only the
        // TodayFateManager doing flag is reset.
        if (activity == null || activity.isFinishing() || !(activity instanceof LoginActivity)) {
            TodayFateManager.getInstance().setDoing(false);
            // 回到登录页
            startLoginActivity(activity);
        }
    }

    /**
     * Releases IMAgent and heart-mode resources and asks the V2TIM SDK to log out. Both callback
     * branches are empty, so success or failure is not reported to the caller, and clearData is
     * not run on this path.
     */
    public static void loginOutTwo() {
        IMAgent.recycle();
        HeartAppManager.recycleRes();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    /**
     * Starts LoginActivity with NEW_TASK and CLEAR_TASK so the existing back stack is removed and
     * Back cannot return to logged-in screens. Any launch exception is printed and swallowed, so
     * logout still finishes.
     */
    private static void startLoginActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a null context. The static flag, cache field and singleton resets run first
     * regardless of the context, and the disk steps below fall back to AppUtil.getContext().
     */
    public static void clearData(Context context) {
        LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊2");
        // 重置首页,打开视频,打开活动 标志
        Constants.hasWellChosePage = false;
        Constants.hasOpenCallActivity = false;
        DataUtil.setCloseRecommendState();

        // 清除glide相关缓存数据
        GlideUtil.clearTwo(context);

        // 重置之前数据
        AppUtils.resetRes();
        // 释放im资源
        IMAgent.recycle();

        // 更新退出登录成功
        CacheDataUtils.INSTANCE.setLoginState(false);
        // 重置视频通话状态
        Constants.videoCalling = false;
        // 重置邀请聊天消息
        RemindFriends.getInstance().recycleRes();
        // 重置心动模式人员
        HeartAppManager.recycleRes();
        // 清空筛选用户数据
        SiftDialogManager.clear();
        // 打招呼
        CacheData.INSTANCE.setAccost_num(0);
        CacheData.INSTANCE.setAccost_msg("");
        // 登录状态更新为0
        CacheData.INSTANCE.setLoginstate(0);
        // 重置用户id
        CacheData.INSTANCE.setAccount("");
        // 重置任务中心im信息变量
        TaskManager.isInitChatMsg = false;
        // 视频认证状态
        CacheData.INSTANCE.setVideoVerifyState(-1);
        CacheData.INSTANCE.setRealNameVerifyState(-1);
        CacheData.INSTANCE.setShowVerifyGirlDialog(true);
        CacheData.INSTANCE.setVerifyType(-1);
        CacheData.INSTANCE.setLoginType(-1);
        // 重置账号
        CacheData.INSTANCE.setLoginNumber("");
        // 清空手机号
        CacheData.INSTANCE.setUserPhoneNumber("");
        CacheData.INSTANCE.setUnReadMsg(0L);
        CacheData.INSTANCE.setShowGetMoneyDialog(false);
        // 清空性别
        CacheData.INSTANCE.setMSex(-1);
        // 清空邀请人id
        CacheData.INSTANCE.setMInviteUserId("");
        // 修改资料界面启动标志
        Constants.updateEditInfo = true;
        // 登录标志设置为false
        CacheData.INSTANCE.setLogin(false);
        CacheData.INSTANCE.setRgTime(0L);
        CacheData.INSTANCE.setActivityQiXiValue(0L);

        CacheData.INSTANCE.setShowHomeOnlineNotify(false);
        CacheData.INSTANCE.setVideoTime(0);

        //每周惊喜礼券清除
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setWeekBean("");
        CallAgent.recycleRes();

        // If no context can be found even through AppUtil, the nickname, money cache, request
        // singletons, Cache store and tracking points are left untouched.
        if (context == null) {
            context = AppUtil.getContext();
        }
        if (context != null) {
            DataUtil.cacheNickName(context, null);
            AppUtils.cacheMyMoney(context, 0L);
            Cache.getInstance(context).save("outLoginPage", false);
            RequestHomeIndexTab.getInstance().clearData();
            RequestOnlineOne.getInstance().clearData();
            RequestOnlineTwo.getInstance().clearData();
            RequestOnlineThree.getInstance().clearData();
            RequestBanner.getInstance().clearData();
            // The three remind flags are read before clear() and written back after it, so red-dot
            // dismissals survive logout. Reading them after the clear would return the default
            // false and lose them.
            boolean showRemindTab = Cache.getInstance(context).get("showRemindTab", false);
            boolean showRemindDialog = Cache.getInstance(context).get("showRemindDialog", false);
            boolean showIconRemind = Cache.getInstance(context).get("showIconRemind", false);

            Cache.getInstance(context).clear();//清空其他数据，保留动态tab消除红点数据

            Cache.getInstance(context).save("showRemindTab", showRemindTab);
            Cache.getInstance(context).save("showRemindDialog", showRemindDialog);
            Cache.getInstance(context).save("showIconRemind", showIconRemind);

            GlideUtil.clear(context);
            // Stored tracking points in PointListSp are discarded along with the rest of the
            // account data.
            PointListSp.getInstance(context).clear();
        }
    }
}
