/*
 * Connects the IM module to the app. init registers one IMRequestBack with IMRequestManager, and
 * each request the IM module raises then reaches parseRequest with an integer flag that picks the
 * action. Some flags start RequestManager network calls whose result goes back through
 * IMRequestManager.respond via a per-call RequestBack. Other flags open screens, dialogs or web
 * pages, or drive login, the home timer and the chat scroller, with no reply. A flag that is not
 * handled, or whose type or empty-text check fails, does nothing and sends no reply.
 */
package zyxd.fish.live.http;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.IMRequestManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.IMAgent;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.imlib.call.LoginAgent;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.manager.ChatScrollManager;
import zyxd.fish.live.manager.DialogShowMore;
import zyxd.fish.live.manager.HomePageTimer;
import zyxd.fish.live.manager.MyDialogManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CustomHelloActivity;
import zyxd.fish.live.ui.activity.SetContactInformationActivity;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * app 模块后台的管理类
 */
public class AppRequestAgent {

    /**
     * The meaning of obj, msg and errorCode depends on flag; this lambda only logs the flag and
     * delegates.
     */
    private static final IMRequestBack requestBack = (obj, msg, errorCode, flag) -> {
        LogUtil.logLogic("请求im模块:" + flag);
        parseRequest(obj, msg, errorCode, flag);
    };

    public static void init() {
        // The IMN side is initialised before the callback is installed on IMRequestManager.
        IMNRequestAgent.init();
        IMRequestManager.setRequestBack(requestBack);
    }

    private static void parseRequest(Object obj, String msg, int errorCode, int flag) {
        // 计时开始 / 停止
        if (flag == 38) {
            HomePageTimer.onResume(2);
            return;
        } else if (flag == 39) {
            HomePageTimer.onPause();
            return;
        }
        // RequestManager calls receive flag together with this callback. On success the data and
        // dataType are forwarded to respond unchanged; on failure null data is sent with the error
        // code.
        final RequestBack requestBack = new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int successCode, int dataType) {
                super.onSuccess(data, msg, successCode, dataType);
                LogUtil.logLogic("后台访问返回的消息 success：" + successCode + "_" + msg);
                LogUtil.logLogic("后台访问返回的消息 success：" + successCode + "_" + data.toString());
                IMRequestManager.respond(data, msg, successCode, dataType);
            }

            @Override
            public void onFail(String msg, int errorCode, int dataType) {
                super.onFail(msg, errorCode, dataType);
                LogUtil.logLogic("后台访问返回的消息 error：" + errorCode + "_" + msg);
                IMRequestManager.respond(null, msg, errorCode, dataType);
            }
        };
        if (flag == 1) {
            RequestManager.requestGiftListNew(AppUtil.toLong(msg), null, flag, requestBack);
        } else if (flag == 2 && obj instanceof SendGift) {
            RequestManager.reportGift((SendGift) obj, null, flag, requestBack);
        } else if (flag == 3 && obj instanceof sendImMessageRequest) {
            RequestManager.reportIMMessage((sendImMessageRequest) obj, null, flag, requestBack);
        } else if (flag == 4 && !TextUtils.isEmpty(msg)) {
            if (obj != null && obj instanceof Activity) {
                // The compressed file is sent back with the original msg, errorCode and flag. No
                // reply is sent when obj is not an Activity.
                AppUtil.compressImage((Activity) obj, msg, file -> IMRequestManager.respond(file, msg, errorCode, flag));
            }
        } else if (flag == 5 && obj instanceof QuickTipsRequest) { // 请求聊天页面的信息
            LogUtil.logLogic("发起获取页面请求消息 网络请求");
            RequestManager.getChatPageBaseInfo((QuickTipsRequest) obj, null, flag, requestBack);
        } else if (flag == 7 && !TextUtils.isEmpty(msg)) {
            // From here on, most flags cast obj straight to Activity or another type, so callers
            // must pass that type; msg is parsed as a long where an id is needed.
            MFGT.INSTANCE.gotoUserInfoActivity((Activity) obj, AppUtils.toLong(msg));
        } else if (flag == 8) {    // 密友逻辑需要初始化
            AppRequestManager.guardInit(obj);
        } else if (flag == 9) {   // 密友开通对应的操作
            AppRequestManager.guardAgreeSureDialog(obj);
        } else if (flag == 10) {  // 充值
            DialogUtil.showRechargeDialog();
        } else if (flag == 11 && !TextUtils.isEmpty(msg)) { // 更多操作
            // The dialog uses the cached chat page info from IMNChatBaseDataSource rather than
            // obj.
            DialogShowMore.showMoreDialog((Activity) obj, IMNChatBaseDataSource.getChatPageBaseInfo(), AppUtils.toLong(msg));
        } else if (flag == 12) { // 普通的提示风险框
            AppUtil.jumpToMyWebPage((Activity) obj, msg, "风险提示", false);
        } else if (flag == 14) {  // 视频通话
            CallManager.callVideo((AppCompatActivity) obj, AppUtil.toLong(msg));
        } else if (flag == 15) { // 请求 banner 列表
            AppRequestManager.requestBannerList((Activity) obj);
        } else if (flag == 16) {    // 获取打招呼语
            // No input is needed; the hello text list comes back through requestBack.
            RequestManager.getSayHelloInfo(null, flag, requestBack);
        } else if (flag == 17) {    // 添加打招呼语
            Activity activity = (Activity) obj;
            AppUtil.trackEvent(activity,"click_AddQuickMessageBT_InMsgPage");
            AppUtils.startActivity(activity, CustomHelloActivity.class, false);
        } else if (flag == 18) {
            AppRequestManager.showAutoHello((HelloContentListV2) obj, flag);
        } else if (flag == 19) {
            // 设置已读
            IMAgent.setRead(msg, 1);
        } else if (flag == 20) {
            // 电话视频亲密图提示弹窗
            LogUtil.logLogic("电话视频亲密图提示弹窗");
            AppUtil.showRefuseDialog((Activity) obj, msg);
        } else if (flag == 22) {
            AppRequestManager.showSendPictureIntimacyTips((Activity) obj, msg, flag);
        } else if (flag == 21) {
            AppRequestManager.sendImageWarring((Activity) obj, msg, flag);
        } else if (flag == 23) {
            new DialogHelper().showForbidView((Activity) obj, msg);
        } else if (flag == 24) {
            Activity activity = (Activity) obj;
            AppUtils.startActivity(activity, SetContactInformationActivity.class, false);
            AppUtil.trackEvent(activity, "click_GoToFill_InInviteFill_InMsgPage");
        } else if (flag == 25) {
            AppRequestManager.readConnect((Activity) obj);
        } else if (flag == 26) {
            AppRequestManager.exchangeContext(obj, msg);
        } else if (flag == 27) { // IM提示Webview弹窗进入
            MFGT.INSTANCE.gotoWebAgentActivity((Activity) obj, 9);
        } else if (flag == 28) {
            // The reply is sent only when forbidGift invokes its callback, and it echoes the
            // original arguments unchanged.
            MyDialogManager.forbidGift(new Callback() {
                @Override
                public void onCallback() {
                    IMRequestManager.respond(obj, msg, errorCode, flag);
                }
            });
        } else if (flag == 29) {
            AppUtils.startActivity((Activity) obj, VipMemberCenterActivity.class, false);
        } else if (flag == 30) {
            AppRequestManager.showIntimacyDialog(obj);
        } else if (flag == 31) {
            LoginAgent.login();
        } else if (flag == 32) {
            AppRequestManager.guardsRefuse(obj);
        } else if (flag == 33) {
            LogUtil.logLogic("进行登录重连");
            LoginAgent.reLogin();
        } else if (flag == 34) {    // 禁止发送礼物
            AppRequestManager.forbidSendGift((Activity) obj, msg);
        } else if (flag == 35) {    // 关闭或展示聊天页滚动消息
            // msg "0" destroys the chat scroller. Any other value shows it in obj, which must be a
            // HorizontalScrollView, on the current activity.
            if (TextUtils.equals("0",msg)) {
                ChatScrollManager.onDestroy();
            } else
                ChatScrollManager.show(ZyBaseAgent.getActivity(), (HorizontalScrollView) obj, false);
        } else if (flag == 36) {
            AppUtil.openAlbum((Activity) obj);
        } else if (flag == 37) {
            AppUtil.startHomeFromNotify((Activity) obj, true);
        } else if (flag == 40) {
            AppUtil.jumpToMyWebPage((Activity) obj, msg, "防骗指南", false);
        } else if (flag == 41) {
            // msg carries the long id for the intimacy request; the reply returns through
            // requestBack.
            RequestManager.RequestChatPageIntimacy(AppUtils.toLong(msg), null, flag, requestBack);
        } else if (flag == 42) { // IM提示Webview弹窗进入
            AppUtil.jumpToMyWebPageUserId((Activity) obj, msg, "亲密度规则", false);
        } else if (flag == 43) {
            // The literal 43 here equals flag, so the reply is tagged the same way as the other
            // network flags.
            RequestManager.requestServerTime(null, 43, requestBack);
        }
    }
}
