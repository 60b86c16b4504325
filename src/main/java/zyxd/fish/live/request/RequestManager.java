/*
 * Sends requests to the backend for chat, gifts, orders, profiles, relations and app start-up
 * through static methods. Each method builds a request body or takes one from the caller, often
 * filling in the current user id from CacheData or AppUtils. It calls the matching method on the
 * service from RetrofitHelper, applies the ioToMain transformer and RetryWithDelay, and subscribes
 * with one lambda for success and one for failure. Most methods hand the outcome to a
 * RequestManagerBack.callback overload: on success the result arrives with a null throwable, and
 * on failure a null result arrives with the throwable, plus a log tag and the caller's object,
 * position or Activity. Some methods also act on the response before or after reporting it,
 * through toasts, reward or recharge dialogs, or the invite URL kept in HomeManager. Others report
 * straight to RequestBack.onSuccess/onFail, and updateChatV2 reports to no one.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.AddBlack;
import com.callenia.baselibrary.bean.AppInitRequest;
import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.ContactInviteRequest;
import com.callenia.baselibrary.bean.EditUserDetailRequest;
import com.callenia.baselibrary.bean.FindPicOrVideo;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.Heart;
import com.callenia.baselibrary.bean.IntimacyBlackRequest;
import com.callenia.baselibrary.bean.IntimacyInfoRequest;
import com.callenia.baselibrary.bean.IntimacyRequest;
import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.Location;
import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.MyDressEditRequest;
import com.callenia.baselibrary.bean.MyInfo;
import com.callenia.baselibrary.bean.NoticeAuthRequest;
import com.callenia.baselibrary.bean.OpenGuardRequest;
import com.callenia.baselibrary.bean.OrderRequest;
import com.callenia.baselibrary.bean.OrderStateRequest;
import com.callenia.baselibrary.bean.PersonaDynamicRequest;
import com.callenia.baselibrary.bean.PersonaRequest;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.RechargeData;
import com.callenia.baselibrary.bean.RelationRequest;
import com.callenia.baselibrary.bean.Request;
import com.callenia.baselibrary.bean.RequestDataOne;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RequestUserInfo;
import com.callenia.baselibrary.bean.ResetAccountRequest;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.Test;
import com.callenia.baselibrary.bean.UploadPersonImage;
import com.callenia.baselibrary.bean.UserId;
import com.callenia.baselibrary.bean.UserInfoRequest;
import com.callenia.baselibrary.bean.UserRequest;
import com.callenia.baselibrary.bean.VideoCall;
import com.callenia.baselibrary.bean.VideoConfig;
import com.callenia.baselibrary.bean.bannerRequest;
import com.callenia.baselibrary.bean.publishDynamicRequest;
import com.callenia.baselibrary.bean.quickAccostRequest;
import com.callenia.baselibrary.bean.sendChatUpUser2;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.http.function.RetryWithDelay;
import zyxd.fish.live.http.rx.SchedulerUtils;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.mvp.bean.User;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.ui.view.RewardBagDialog;
import zyxd.fish.live.utils.DialogUtil;

/**
 * Has only static methods and no fields. The state shared between calls is the cached user id, the
 * MyLoadViewManager loading view and the Activity returned by ZyBaseAgent. Every method returns as
 * soon as the subscription is made, so the caller learns the outcome only through its RequestBack,
 * never from a return value.
 */
public class RequestManager {

    /**
     * Sends the greeting body exactly as the caller built it. Object and position pass untouched
     * to the six-argument callback, so the receiver can match the reply to the item that started
     * it.
     */
    public static void sendAutoSayHello(sendchatupHttpResultV2 sayHelloInfo, Object o, int position, RequestBack back) {
        LogUtil.logLogic("发送自动打招呼信息" + sayHelloInfo.toString());
        // retryWhen resubscribes when the chain errors, which sends the request again. The
        // throwable lambda runs only after RetryWithDelay stops retrying and passes an error on,
        // so back hears of a failure once, after the last attempt. Every method in this class uses
        // this same compose-then-retry chain.
        RetrofitHelper.INSTANCE.service()
                .sendAutoHelloInfo(sayHelloInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "发送自动打招呼信息", null, o, position),
                        throwable -> RequestManagerBack.callback(null, back, "发送自动打招呼信息", throwable, o, position));
    }

    public static void getSayHelloInfo(Object o, int position, RequestBack back) {
        // The user id comes from AppUtils here, while most other methods read CacheData. Both
        // sources are in use in this class, so each must hold the current user for the requests to
        // agree.
        Test myId = new Test(AppUtils.getUserId());
        LogUtil.logLogic("获取自动打招呼信息" + myId.toString());
        // This is the same endpoint and body as requestHelloInfo. This variant also carries a
        // position to the callback, using the six-argument overload.
        RetrofitHelper.INSTANCE.service()
                .getmyHelloContentListV2(myId)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取自动打招呼信息", null, o, position),
                        throwable -> RequestManagerBack.callback(null, back, "获取自动打招呼信息", throwable, o, position));
    }

    //获取用户基本资料
    public static void getChatPageBaseInfo(QuickTipsRequest quickTipsRequest, Object o, int position, RequestBack back) {
        // Shows the shared loading view on whatever Activity ZyBaseAgent.getActivity returns at
        // call time. Both branches below close it, so the overlay is removed even when every retry
        // fails.
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity());
        LogUtil.logLogic("用户基本信息" + quickTipsRequest.toString());
        IMNLog.e("");
        // The QuickTipsRequest comes from the caller. getImPageInfo hits the same endpoint but
        // builds its own body from the cached user.
        RetrofitHelper.INSTANCE.service()
                .getImPageInfo(quickTipsRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // The view is closed before back runs, so by the time the callback executes
                    // the overlay is already gone on success.
                    MyLoadViewManager.getInstance().close();
                    LogUtil.logLogic("用户基本信息xx：" + result.toString());
                    LogUtil.logLogic("发起获取页面请求消息 成功");
                    RequestManagerBack.callback(result, back, "用户基本信息", null, o, position);
                }, throwable -> {
                    // The failure branch closes the overlay too. Without this, a request that
                    // exhausts its retries would leave the loading view on screen.
                    MyLoadViewManager.getInstance().close();
                    LogUtil.logLogic("发起获取页面请求消息 失败");
                    RequestManagerBack.callback(null, back, "用户基本信息", throwable, o, position);
                });
    }

    //上报消息
    public static void reportIMMessage(sendImMessageRequest sendImMessageRequest, Object o, int position, RequestBack back) {
        // Reports a sent chat message. The response may carry a reward, which this method shows
        // itself before back is told.
        LogUtil.logLogic("发送消息--sendImMessageV2" + sendImMessageRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .sendImMessageV2(sendImMessageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("发送消息--sendImMessageV2" + "成功:" + result);
                    // A non-zero code is toasted only when its message is non-empty, so a non-zero
                    // code with an empty message stays silent. Either way back still receives the
                    // result below.
                    if (result != null && result.getCode() != 0 && !TextUtils.isEmpty(result.getMsg())) {
                        ToastUtil.showToast(result.getMsg());
                    }
                    // Only a code of 0 is examined for a reward; error responses never open the
                    // dialog.
                    if (result != null && result.getCode() == 0) {
                        // The data is cast to LiveAct. The dialog needs data present, a
                        // rewardAmount above 0 and a non-empty title. For example, an amount of 10
                        // with a title opens it, while an amount of 0 or an empty title does not.
                        if ((result.getData() != null && ((LiveAct) result.getData()).getRewardAmount() > 0) && !TextUtils.isEmpty(((LiveAct) result.getData()).getTitle())) {
                            // The dialog attaches to the Activity ZyBaseAgent returns when the
                            // response arrives, which need not be the screen that sent the
                            // message.
                            new RewardBagDialog().showRewardBagDialog(ZyBaseAgent.getActivity(), ((LiveAct) result.getData()).getRewardAmount(), ((LiveAct) result.getData()).getTitle(), null);
                        }
                    }
                    // Runs after any toast or dialog, for code 0 and non-zero codes alike, so back
                    // must read the code itself to tell them apart.
                    RequestManagerBack.callback(result, back, "发送消息--sendImMessageV2", null, o, position);
                }, throwable -> {
                    LogUtil.logLogic("发送消息--sendImMessageV2" + "_失败");
                    RequestManagerBack.callback(null, back, "发送消息--sendImMessageV2", throwable, o, position);

                });

    }

    //上报礼物信息
    public static void reportGift(SendGift sendGift, Object o, int position, RequestBack back) {
        // Reports a sent gift using the caller's SendGift body. Object and position travel through
        // to the callback.
        LogUtil.logLogic("上报礼物信息" + sendGift.toString());
        RetrofitHelper.INSTANCE.service()
                .sendGift(sendGift)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    IMNLog.e("上报礼物状态：成功");
                    LogUtil.logLogic("上报礼物信息" + result.toString());
                    // Both branches pass the same result to the same callback. A non-zero code
                    // only adds a toast of the server message first, so back sees success and
                    // server-side errors through one path and must check the code.
                    if (result != null && result.getCode() != 0) {
                        ToastUtil.showToast(result.getMsg());
                        RequestManagerBack.callback(result, back, "上报礼物信息", null, o, position);
                    } else {
                        RequestManagerBack.callback(result, back, "上报礼物信息", null, o, position);
                    }

                }, throwable -> RequestManagerBack.callback(null, back, "上报礼物信息", throwable, o, position));
    }

    // 获取送礼物列表
    public static void requestGiftList(Object object, int poisition, RequestBack back) {
        // The body holds just the cached user id, wrapped in a User. requestGiftListNew instead
        // sends both the cached user and a target user to a different endpoint.
        long myId = CacheData.INSTANCE.getMUserId();
        User user = new User(myId);
        LogUtil.logLogic("获取礼物信息" + user.toString());
        RetrofitHelper.INSTANCE.service()
                .getGiftList(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取礼物信息", null, object, poisition),
                        throwable -> RequestManagerBack.callback(null, back, "获取礼物信息", throwable, object, poisition));
    }

    /**
     * Reports a phone authorization status for the cached user. It uses the five-argument
     * callback, which carries no position.
     */
    public static void sendHuaWeiAuthor(int phoneStatus, Object object, RequestBack back) {
        int phoneStatus2;
        // When isUnAvailableShowWellComeDialog returns true, the caller's status is overridden
        // with 1. For example, phoneStatus 0 is sent as 1 in that case and as 0 otherwise.
        if (InitConfig.isUnAvailableShowWellComeDialog()) {//false 可用 true 不可用
            phoneStatus2 = 1;
        } else {
            phoneStatus2 = phoneStatus;
        }
        // The body pairs the cached user id with the possibly overridden status, so the value
        // logged below is exactly what is sent.
        RequestDataOne requestData = new RequestDataOne(CacheData.INSTANCE.getMUserId(), phoneStatus2);
        LogUtil.logLogic("发送华为授权华为授权状态请求数据：" + requestData.toString());
        LogUtil.logLogic("发送华为授权" + requestData.toString());
        RetrofitHelper.INSTANCE.service()
                .sendHuaWeiAuthor(requestData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                            LogUtil.logLogic("h华为授权失败:" + result.toString());
                            // The result goes to back unchanged; this method applies no code check
                            // of its own.
                            RequestManagerBack.callback(result, back, "发送华为授权", null, object);
                        }
                        , throwable -> RequestManagerBack.callback(null, back, "发送华为授权", throwable, object));
    }

    //上传位置信息
    public static void uploadLocation(double latitude, double longitude, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        // Latitude and longitude are sent as strings made by String.valueOf, with no rounding. For
        // example, 31.2304 becomes "31.2304" and 30.0 becomes "30.0".
        Location location = new Location(myId, String.valueOf(latitude), String.valueOf(longitude));
        LogUtil.logLogic("上传地理位置信息" + location.toString());
        RetrofitHelper.INSTANCE.service()
                .uploadLocation(location)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "上传地理位置信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "上传地理位置信息", throwable, object));
    }

    //获取聊天页面信息
    public static void getImPageInfo(long id, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        // Same endpoint as getChatPageBaseInfo, but this builds the body from the cached user and
        // the given id. It shows no loading view and reports without a position.
        QuickTipsRequest quickTipsRequest = new QuickTipsRequest(myId, id);
        LogUtil.logLogic("获取聊天页面信息" + quickTipsRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getImPageInfo(quickTipsRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取聊天页面信息", null, object)
                        , throwable -> RequestManagerBack.callback(null, back, "获取聊天页面信息", throwable, object));
    }

    //更新打扰设置信息
    public static void updateDisturbState(int status, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        // Only the user id and status are set in SayHelloInfo; all other arguments are null. The
        // updateSayHello endpoint therefore receives just those two values from this path.
        SayHelloInfo sayHelloInfo = new SayHelloInfo(myId, null, null, null, null, status, null);
        LogUtil.logLogic("更新勿扰信息" + sayHelloInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .updateSayHello(sayHelloInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "更新勿扰信息", null, object), throwable -> RequestManagerBack.callback(null, back, "更新勿扰信息", throwable, object));
    }

    //获取亲密好友
    public static void requestRelationFriends(Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        // Type and page are fixed at 5 and 1, so every call asks for the first page of that one
        // relation type. getFriendRelationList and getCloseList reach the same endpoint with
        // values chosen by the caller.
        int type = 5;
        int page = 1;
        RelationRequest relationRequest = new RelationRequest(myId, type, page);
        LogUtil.logLogic("获取亲密好友信息" + relationRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getRelationList(relationRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // The result is logged on success before being handed to back unchanged.
                    LogUtil.logLogic("获取亲密好友信息" + "_" + result.toString());
                    RequestManagerBack.callback(result, back, "获取亲密好友信息", null, object);
                }, throwable -> RequestManagerBack.callback(null, back, "获取亲密好友信息", throwable, object));
    }

    /**
     * Sends the cached user id and the other user's id. RequestChatPageIntimacy sends a similar
     * pair through a different endpoint and also carries a position.
     */
    public static void requestIntimacy(long userId, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        IntimacyRequest intimacyRequest = new IntimacyRequest(myId, userId);
        LogUtil.logLogic("获取用户亲密度信息" + intimacyRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getIntimacy(intimacyRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取用户亲密度信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取用户亲密度信息", throwable, object));
    }

    //获取用户背包列表
    public static void requestPkgInfo(Object object, RequestBack back) {
        // Asks for the cached user's package list, wrapping the id in a UserId body.
        long myId = CacheData.INSTANCE.getMUserId();
        UserId user = new UserId(myId);
        LogUtil.logLogic("获取用户背包信息" + user.toString());
        RetrofitHelper.INSTANCE.service()
                .getUserPackage(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取用户背包信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取用户背包信息", throwable, object));
    }

    /**
     * Uses the same getPersonaHome endpoint as requestPersonaHome. Here the viewer id comes from
     * CacheData rather than the caller, and the Activity-free callback is used.
     */
    public static void requestUserInfo(long userId, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        LogUtil.logLogic("个人主页请求的用户ID= " + userId + "我的id= " + myId);
        PersonaRequest personaRequest = new PersonaRequest(myId, userId);
        LogUtil.logLogic("获取用户信息" + personaRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取用户信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取用户信息", throwable, object));

    }

    /**
     * The poster id myId2 comes from the caller, not the cache. The type is fixed at 2 and
     * videoUrl is an empty string, so the body carries the caller's content and imgUrl with no
     * video.
     */
    public static void uploadDynamicImg(long myId2, String content, String imgUrl, Object object, RequestBack back) {
        int type = 2;
        String videoUrl = "";
        publishDynamicRequest publishDynamicRequest = new publishDynamicRequest(myId2, type, content, imgUrl, videoUrl);
        LogUtil.logLogic("上传动态图片信息" + publishDynamicRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .sendDynamicImg(publishDynamicRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "上传动态图片信息", null, object), throwable -> RequestManagerBack.callback(null, back, "上传动态图片信息", throwable, object));

    }

    public static void requestImSign(long myId, Object object, RequestBack back) {
        // The user id comes from the caller, and the request body is not logged, unlike most
        // methods here.
        User u = new User(myId);
        RetrofitHelper.INSTANCE.service()
                .getImSig(u)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取Im签名信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取Im签名信息", throwable, object));

    }

    /**
     * Asks once for the state of payOrderId for the cached user, with extra sends only when an
     * error triggers a retry. Repeated checking of an order has to be driven by the caller.
     */
    public static void payWebResult(String payOrderId, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        OrderStateRequest orderState = new OrderStateRequest(myId, payOrderId);
        LogUtil.logLogic("获取订单充值状态信息" + orderState.toString());
        RetrofitHelper.INSTANCE.service()
                .orderState(orderState)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取订单充值状态信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取订单充值状态信息", throwable, object));
    }

    public static void uploadHeart(long userId, Object object, RequestBack back) {
        // Every field except userId is a literal: 0L, 0, an empty string and the fixed string
        // shown. Each beat therefore differs only by user.
        Heart heart = new Heart(userId, (long) 0, 0, "", "2.1.62");
        RetrofitHelper.INSTANCE.service()
                .userHeart(heart)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取心跳信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取心跳信息", throwable, object));

    }

    //获取礼物订单
    public static void requestGiftOrder(long userId, int channelId, int giftId, Object object,
                                        RequestBack back) {
        // The tag includes giftId. For example, giftId 12 gives a tag ending in "gift:12", which
        // separates logs and callbacks for different gifts sent close together.
        String tip = "获取订单信息gift:" + giftId;
        // The third argument of OrderRequest is giftId here, while requestOrder passes a money
        // amount through the same constructor.
        OrderRequest orderRequest = new OrderRequest(userId, channelId, giftId);
        LogUtil.logLogic(tip + ":" + orderRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .saveOrderGift(orderRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Success and failure each log the tag with a short suffix before reporting,
                    // so one tag marks the start and end of the order request.
                    LogUtil.logLogic(tip + "ok");
                    RequestManagerBack.callback(result, back, tip, null, object);
                }, throwable -> {
                    LogUtil.logLogic(tip + "fail");
                    RequestManagerBack.callback(null, back, tip, throwable, object);
                });

    }

    public static void requestOrder(long userId, int channelId, int money, Object object, RequestBack back) {
        // The loading view is shown through the callback form of ZyBaseAgent.getActivity. Both
        // branches close it, so the overlay ends with the order request whichever way it finishes.
        ZyBaseAgent.getActivity(activity -> MyLoadViewManager.getInstance().show(activity));
        OrderRequest orderRequest = new OrderRequest(userId, channelId, money);
        LogUtil.logLogic("获取订单信息 " + orderRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .saveOrders(orderRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Closes the overlay before back runs, so any screen the callback opens is not
                    // covered by it.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(result, back, "获取订单信息", null, object);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(null, back, "获取订单信息", throwable, object);
                });

    }

    public static void requestRechargeInfo(long myId, Object object, int gearId, RequestBack back) {
        // Note the parameter order: object comes before gearId, unlike most methods here where
        // object sits just before back.
        RechargeData rechargeData = new RechargeData(myId, gearId);
        RetrofitHelper.INSTANCE.service()
                .getRechargeInfo(rechargeData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取充值信息", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取充值信息", throwable, object));
    }

    public static void requestTabIndex(long userId, Object object, RequestBack back) {
        // Wraps the caller's userId, not the cached one, in a UserId body.
        UserId u = new UserId(userId);
        RetrofitHelper.INSTANCE.service()
                .getHomeTableList(u)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "获取首页标签", null, object),
                        throwable -> RequestManagerBack.callback(null, back, "获取首页标签", throwable, object));
    }

    //召回初始化
    public static void getInitShow(Activity activity, String channel, Object object, RequestBack back) {
        long myId = CacheData.INSTANCE.getMUserId();
        // The Request body pairs the caller's channel with the cached user id.
        Request request = new Request(channel, myId);
        LogUtil.logLogic("召回初始化" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .getInitShow(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("召回初始化" + "请求成功");
                    LogUtil.logLogic("召回初始化" + result.getCode() + " " + result.toString());
                    // Uses the Activity overload of the callback, so the Activity given by the
                    // caller goes along with the result.
                    RequestManagerBack.callback(activity, result, back, "召回初始化", null, object);
                }
                        , throwable -> {
                            LogUtil.logLogic("召回初始化" + "请求失败");
                            RequestManagerBack.callback(activity, null, back, "召回初始化", throwable, object);
                        });
    }

    /**
     * 应用启动初始化2
     */
    public static void getSyncUserStartApp(long userId, Object object, RequestBack back) {
        // Logs through LogUtil.d rather than logLogic, so these lines appear under a different
        // logging call than most requests here.
        Test test = new Test(userId);
        LogUtil.d("应用启动初始化" + test.toString());
        RetrofitHelper.INSTANCE.service()
                .getSyncUserStartAppTwo(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                            LogUtil.d("应用启动初始化" + result.getCode() + " " + result.toString());
                            RequestManagerBack.callback(result, back, "应用启动初始化", null, object);
                        }
                        , throwable -> RequestManagerBack.callback(null, back, "应用启动初始化", throwable, object));

    }

    /**
     * 获取微信授权数据
     */
    public static void getWxAuthor(Activity activity, long userId, String channel
            , Object object, RequestBack back) {

        // This bannerRequest carries the caller's channel, whereas getBannerList builds the same
        // type with a fixed channel string.
        bannerRequest bannerRequest = new bannerRequest(userId, channel);
        LogUtil.d("获取微信授权信息" + bannerRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getwechatAuthorTwo(bannerRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取微信授权信息" + result.getCode() + " " + result.toString());
                    // The Activity overload is used here as well, on both success and failure.
                    RequestManagerBack.callback(activity, result, back, "获取微信授权信息", null, object);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "获取微信授权信息", throwable, object));
    }

    /**
     * 获取轮播图数据
     */
    public static void getBannerList(Activity activity, long userId, Object object, RequestBack back) {

        // The channel is the fixed string shown, not a parameter, so every caller of getBannerList
        // sends the same channel.
        bannerRequest bannerRequest = new bannerRequest(userId, "com.xld.tljy");
        LogUtil.d("获取横幅展示信息" + bannerRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getBannerList(bannerRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取横幅展示信息" + result.getCode() + " " + result.toString());
                    // Bypasses RequestManagerBack. back receives the data, message and code from
                    // the result with 0 as the last argument. A failure becomes onFail with the
                    // tag prefixed to the throwable message, code -1 and 0.
                    back.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> back.onFail("获取横幅展示信息" + throwable.getMessage(), -1, 0));

    }

    /**
     * 获取弹幕展示信息
     */
    public static void getScreenInfo(Activity activity, long userId, Object object, RequestBack back) {
        // Reports straight to back with the same onSuccess/onFail shape as getBannerList, using
        // the caller's userId.
        UserId userId1 = new UserId(userId);
        LogUtil.d("获取飘屏展示信息:" + userId1.toString());
        RetrofitHelper.INSTANCE.service()
                .getBarrageNotifyContent(userId1)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取飘屏展示信息:" + result.getCode() + " " + result.toString());
                    back.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> back.onFail("获取飘屏展示信息" + throwable.getMessage(), -1, 0));
    }

    /**
     * 获取电视墙展示信息
     */
    public static void getTvInfo(Activity activity, long userId, Object object, RequestBack back) {

        // Same direct reporting as getScreenInfo, against the TV notify endpoint.
        UserId userId1 = new UserId(userId);
        LogUtil.d("获取电视墙展示信息:" + userId1.toString());
        RetrofitHelper.INSTANCE.service()
                .getTVNotifyContent(userId1)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取电视墙展示信息:" + result.getCode() + " " + result.toString());
                    back.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> back.onFail("获取电视墙展示信息" + throwable.getMessage(), -1, 0));

    }

    //邀请填写联系方式
    public static void requestInviteContact(Activity activity, long friendId, long userId, int type, Object object, RequestBack back) {
        // friendId and userId go into ContactInviteRequest in that order, followed by type.
        // Swapping the two arguments at a call site would swap them in the body.
        ContactInviteRequest contactInviteRequest1 = new ContactInviteRequest(friendId, userId, type);
        LogUtil.d("邀请填写联系方式:" + contactInviteRequest1.toString());
        RetrofitHelper.INSTANCE.service()
                .askContactDetails(contactInviteRequest1)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("邀请填写联系方式2:" + result.getCode() + " " + result.toString());
                    // Reports directly to back rather than through RequestManagerBack, with 0 as
                    // the last argument on success and -1, 0 on failure.
                    back.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                }, throwable -> back.onFail("邀请填写联系方式" + throwable.getMessage(), -1, 0));

    }

    // 获取他人联系方式
    public static void requestContact(Activity activity, long friendId, long userId, int type, Object object, RequestBack back) {

        // Same viewContactDetails endpoint as readConnect, but with a UserRequest body built from
        // friendId, userId and type, and the Activity overload of the callback.
        UserRequest getContactRequest = new UserRequest(friendId, userId, type);
        RetrofitHelper.INSTANCE.service()
                .viewContactDetails(getContactRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, "获取联系方式", null, object),
                        throwable -> RequestManagerBack.callback(activity, null, back, "获取联系方式", throwable, object));
    }

    public static void requestLineUser(Activity activity, RequestOnlineUserBean onlineUserBean, Object object,
                                       RequestBack back) {
        // The caller supplies the full RequestOnlineUserBean; it is logged and sent unchanged.
        LogUtil.d("获取在线用户:" + onlineUserBean.toString());

        RetrofitHelper.INSTANCE
                .service()
                .onlineUserList(onlineUserBean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Before back runs, a non-empty inviteUrl in the response data is stored in
                    // HomeManager, so the callback and anything reading HomeManager afterwards see
                    // the new URL. A missing data object or an empty URL leaves the stored value
                    // untouched.
                    if (result != null) {
                        RespondOnlineUserList respondOnlineUserList = result.getData();
                        if (respondOnlineUserList != null && !TextUtils.isEmpty(respondOnlineUserList.getInviteUrl())) {
                            LogUtil.logLogic("requestFloatPermission requestLineUser:" + respondOnlineUserList.getInviteUrl());
                            HomeManager.getInstance().setNewFriendInviteUrl(respondOnlineUserList.getInviteUrl());
                        }
                    }
                    // Called whether or not an invite URL was found.
                    RequestManagerBack.callback(activity, result, back, "获取在线用户", null, object);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "获取在线用户", throwable, object));
    }

    public static void requestPersonaHome(Activity activity, long mUserId, long userId, Object object, RequestBack back) {
        // The viewer mUserId and the viewed userId both come from the caller, in that order.
        PersonaRequest personaRequest = new PersonaRequest(mUserId, userId);
        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back,
                        "获取个人主页信息", null, object),
                        throwable -> RequestManagerBack.callback(activity, null, back,
                                "获取个人主页信息", throwable, object));

    }

    /**
     * 加入黑名单
     */
    public static void addBlackList(Activity activity, long mUserId, long userId, Object object, RequestBack back) {
        // AddBlack takes mUserId then userId; both come from the caller.
        AddBlack addBlack = new AddBlack(mUserId, userId);
        RetrofitHelper.INSTANCE.service()
                .addBlackList(addBlack)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, "加入黑名单"
                        , null, object),
                        throwable -> RequestManagerBack.callback(activity, null, back, "加入黑名单"
                                , throwable, object));
    }


    /**
     * 编辑用户信息
     */
    public static void modifyUserInfo(Activity activity, ModifyUserInfo modifyUserInfo, RequestBack back) {
        // The caller builds the whole ModifyUserInfo; this method only sends it and handles a
        // possible reward in the response.
        LogUtil.d("编辑用户信息请求信息:" + modifyUserInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .modifyUserInfo(modifyUserInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("编辑用户信息" + "任务奖励--" + "请求结果= " + result);
                    if (result != null) {
                        // The reward dialog opens only when the data exists, rewardAmount is above
                        // 0 and the title is non-empty. For example, rewardAmount 5 with a title
                        // shows it before back hears, while 0 does not.
                        if (result.getData() != null && result.getData().getRewardAmount() > 0
                                && !TextUtils.isEmpty(result.getData().getTitle())) {
                            new RewardBagDialog()
                                    .showRewardBagDialog(ZyBaseAgent.getActivity(), result.getData().getRewardAmount(), result.getData().getTitle(), null);
                        }
                    }

                    // object is always null here because the method takes none; back gets only the
                    // Activity and the result.
                    RequestManagerBack.callback(activity, result, back, "编辑用户信息", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "编辑用户信息"
                        , throwable, null));

    }

    /**
     * 获取用户编辑信息
     */
    public static void getEditDetailInfo(Activity activity, EditUserDetailRequest editUserDetailRequest, Object object, RequestBack back) {
        // The start time is taken before subscribing, so the logged duration covers every retry,
        // not just the final attempt.
        long time = System.currentTimeMillis();
        RetrofitHelper.INSTANCE.service()
                .getEditDetailInfo(editUserDetailRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("请求耗时0：" + (System.currentTimeMillis() - time));
                    RequestManagerBack.callback(activity,
                            result, back, "获取用户编辑信息"
                            , null, object);
                }, throwable -> RequestManagerBack.callback(activity, null,
                        back, "获取用户编辑信息", throwable, object));

    }

    public static void follow(Activity activity, Follow follow, Object object, RequestBack back) {
        RetrofitHelper.INSTANCE.service()
                .follow(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // back runs first, then the server message is toasted whatever the code was,
                    // so a callback that also toasts will show a second message.
                    RequestManagerBack.callback(activity, result, back, "关注", null, object);
                    ToastUtil.showToast(result.getMsg());
                }, throwable -> RequestManagerBack.callback(activity, null, back, "关注", throwable, object));    }

    public static void cancelFollow(Activity activity, CancelFollow cancelFollow, Object object, RequestBack back) {
        RetrofitHelper.INSTANCE.service()
                .cancelFollow(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Same order as follow: callback first, then a toast of the server message for
                    // every response.
                    RequestManagerBack.callback(activity, result, back,
                            "取消关注", null, object);
                    ToastUtil.showToast(result.getMsg());
                }, throwable -> RequestManagerBack.callback(activity, null,
                        back, "取消关注", throwable, object));    }

    public static void uploadImage(Activity activity, UploadPersonImage uploadPersonImage, int position, Object object, RequestBack mBack) {
        // The caller builds UploadPersonImage. The callback gets the Activity and object but not
        // the position.
        RetrofitHelper.INSTANCE.service()
                .uploadImg(uploadPersonImage)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, mBack, "上传图片", null, object),
                        throwable -> RequestManagerBack.callback(activity, null, mBack, "上传图片", throwable, object));    }

    public static void getImageList(Activity activity, long flag, long targetId, Object object, RequestBack back) {
        // The third FindPicOrVideo value is fixed at 1; flag and targetId are passed through in
        // that order.
        FindPicOrVideo findPicOrVideo = new FindPicOrVideo(flag, targetId, 1);
        RetrofitHelper.INSTANCE.service()
                .getImageList(findPicOrVideo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, "获取相册"
                        , null, object),
                        throwable -> RequestManagerBack.callback(activity, null, back, "获取相册", throwable, object));
    }

    public static void requestGuard(Activity activity, long flag, long targetId, int days, RequestBack back) {
        // days goes into the body as given. For example, 30 yields OpenGuardRequest(flag,
        // targetId, 30). The callback gets no object.
        OpenGuardRequest openGuardRequest = new OpenGuardRequest(flag, targetId, days);
        LogUtil.d("开通守护", "--开通天数--" + days + "--请求参数--" + openGuardRequest);
        RetrofitHelper.INSTANCE.service()
                .openGuard(openGuardRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("开通守护", "--接口结果--" + result);
                    RequestManagerBack.callback(activity, result, back, "开通守护", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "开通守护", throwable, null));
    }

    //拒绝守护
    public static void requestRefuseGuard(Activity activity, long mUserId, long userId, RequestBack back) {
        // Reuses the PersonaRequest body type for the reject endpoint, with mUserId then userId.
        PersonaRequest personaRequest = new PersonaRequest(mUserId, userId);
        LogUtil.d("拒绝守护", "--请求参数--" + personaRequest);
        RetrofitHelper.INSTANCE.service()
                .rejectGuard(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("拒绝守护", "--接口结果--" + result);
                    RequestManagerBack.callback(activity, result, back, "拒绝守护", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "拒绝守护", throwable, null));
    }


    //获取H5接口
    public static void getHtmlUrl(Activity activity, long userId, RequestBack back) {
        // Wraps the caller's userId and reports through the Activity overload with a null object.
        UserId userIdRequest = new UserId(userId);
        LogUtil.d("获取H5链接", "--请求参数--" + userIdRequest);
        RetrofitHelper.INSTANCE.service()
                .getHtmlUrl(userIdRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("获取H5链接", "--接口结果--" + result);
                    RequestManagerBack.callback(activity, result, back, "获取H5链接", null, null);
                }, throwable -> RequestManagerBack.callback(activity, null, back, "获取H5链接", throwable, null));
    }

    //"  搭讪  /    拍一拍接口
    public static void sendMsgDaSan(Activity activity, CancelFollow cancelFollow, RequestBack back) {

        // The CancelFollow body type is reused for the interact endpoint, filled entirely by the
        // caller.
        RetrofitHelper.INSTANCE.service()
                .interact(cancelFollow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, "搭讪或拍一拍", null, null),
                        throwable -> RequestManagerBack.callback(activity, null, back, "搭讪或拍一拍", throwable, null));
    }

    //亲密列表
    public static void getCloseList(Activity activity, RelationRequest relationRequest, RequestBack back) {
        // The caller supplies the whole RelationRequest, unlike requestRelationFriends, which
        // fixes type and page.
        RetrofitHelper.INSTANCE.service()
                .getRelationList(relationRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(activity, result, back, "亲密列表：", null, null)
                        , throwable -> RequestManagerBack.callback(activity, null, back, "亲密列表：", throwable, null));
    }

    public static void getAccostAideManList(Activity activity, Test test, RequestBack back) {
        // Shows the loading view through ZyBaseAgent's callback form. Both branches close it
        // before calling back.
        ZyBaseAgent.getActivity(activity1 -> MyLoadViewManager.getInstance().show(activity1));
        RetrofitHelper.INSTANCE.service()
                .getQuickAccostUserMan(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, back, "上线通知推荐列表--男号：",
                            null, null);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, back, "上线通知推荐列表--男号：",
                            throwable, null);
                });
    }
    /**
     * Has no RequestBack, so the only record of the outcome is the log. It closes the shared
     * loading view on both paths, although this method never shows it.
     */
    public static void updateChatV2(Follow follow) {
        LogUtil.d("上报上线通知按住录语音客户端发送--计费：","请求参数：" + follow);
        RetrofitHelper.INSTANCE.service()
                .updateChatV2(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    LogUtil.d("上报上线通知按住录语音客户端发送--计费：","成功结果：" + result +
                            "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    LogUtil.d("上报上线通知按住录语音客户端发送--计费：", "异常结果：" + throwable.getMessage());
                });
    }
    public static void weekCallDetail(Activity activity, bannerRequest request, RequestBack back) {
        LogUtil.d("周通话结算详情：", "请求参数：" + request);
        RetrofitHelper.INSTANCE.service()
                .weekCallDetail(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Closes whatever loading view MyLoadViewManager holds, then calls back, then
                    // logs. The log reads the code after back has already run.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, back, "周通话结算详情：",
                            null, null);
                    LogUtil.d("周通话结算详情：", "成功结果：" + result + "--code= "
                            + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, back, "周通话结算详情：", throwable, null);
                    LogUtil.d("周通话结算详情：", "异常结果：" + throwable.getMessage());
                });
    }
    public static void setVisualConfig(Activity activity, VideoConfig videoConfig, RequestBack back) {
        LogUtil.d("设置价格：", "请求参数：" + videoConfig);
        RetrofitHelper.INSTANCE.service()
                .setVideoConfig(videoConfig)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Closes the loading view, calls back, and then toasts the server message for
                    // every response, success code or not.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, back,
                            "设置价格：", null, null);
                    ToastUtil.showToast(result.getMsg());
                    LogUtil.d("设置价格：", "成功结果：" + result +
                            "--code= " + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, back,
                            "设置价格：", throwable, null);
                    LogUtil.d("设置价格：", "异常结果：" + throwable.getMessage());
                });
    }

    public static void applyLogout(Activity activity, ResetAccountRequest resetAccountRequest,
                                   RequestBack back) {
        LogUtil.d("申请注销：", "请求参数：" + resetAccountRequest);
        RetrofitHelper.INSTANCE.service()
                .applyLogout(resetAccountRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Same close, callback, log order as weekCallDetail. The caller supplies the
                    // ResetAccountRequest.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, back, "申请注销：", null, null);
                    LogUtil.d("申请注销：", "成功结果：" + result + "--code= "
                            + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, back, "申请注销：", throwable, null);
                    LogUtil.d("申请注销：", "异常结果：" + throwable.getMessage());
                });
    }
    public static void recalledLogout(Activity activity, Test test, RequestBack back) {
        LogUtil.d("撤回注销：", "请求参数：" + test);
        RetrofitHelper.INSTANCE.service()
                .recalledLogout(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Mirrors applyLogout on the recall endpoint, with a Test body built by the
                    // caller.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, result, back, "撤回注销：", null, null);
                    LogUtil.d("撤回注销：", "成功结果：" + result + "--code= "
                            + result.getCode() + "--msg= " + result.getMsg());
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(activity, null, back, "撤回注销：", throwable, null);
                    LogUtil.d("撤回注销：", "异常结果：" + throwable.getMessage());
                });
    }

    public static void exchangeConnect(PersonaDynamicRequest personaDynamicRequest, Object object, int position, RequestBack back) {
        // Sends the caller's PersonaDynamicRequest and carries object and position through to the
        // six-argument callback.
        LogUtil.logLogic("交换联系方式" + personaDynamicRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .exchangeConnect(personaDynamicRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "交换联系方式", null, object, position),
                        throwable -> RequestManagerBack.callback(null, back, "交换联系方式",
                                throwable, object, position));
    }

    public static void readConnect(RequestUserInfo requestUserInfo, Object object, int position, RequestBack back) {
        LogUtil.logLogic("查看联系方式" + requestUserInfo.toString());
        // Same viewContactDetails endpoint as requestContact, here with a RequestUserInfo body and
        // without an Activity.
        RetrofitHelper.INSTANCE.service()
                .viewContactDetails(requestUserInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, back, "查看联系方式", null, object, position),
                        throwable -> RequestManagerBack.callback(null, back, "查看联系方式",
                                throwable, object, position));
    }

    public static void uploadCallHeart(VideoCall videoCall, Object object, int position, RequestBack mBck) {
        // Sends the caller's VideoCall once per call; regular beats depend on the caller invoking
        // this repeatedly.
        LogUtil.logLogic("通话心跳" + videoCall.toString());
        RetrofitHelper.INSTANCE.service()
                .heartbeat1v1(videoCall)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, mBck, "通话心跳", null, object, position)
                        , throwable -> RequestManagerBack.callback(null, mBck, "通话心跳", throwable, object,
                                position));

    }
    //获取每日缘分
    public static void requestDailyLuck(Object object, RequestBack mBack) {
        // Takes the user id from AppUtils and reports through the five-argument callback without a
        // position.
        Test test = new Test(AppUtils.getUserId());
        LogUtil.logLogic("获取每日缘分" + test.toString());
        RetrofitHelper.INSTANCE.service()
                .getchatuplist(test)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, mBack, "获取每日缘分", null, object),
                        throwable -> RequestManagerBack.callback(null, mBack, "获取每日缘分", throwable, object));

    }

    public static void requestHelloInfo(Object object, RequestBack mBack) {
        // Same endpoint and body as getSayHelloInfo, without a position.
        Test myId = new Test(AppUtils.getUserId());
        LogUtil.logLogic("获取自定义招呼" + myId.toString());
        RetrofitHelper.INSTANCE.service()
                .getmyHelloContentListV2(myId)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> RequestManagerBack.callback(result, mBack, "获取自定义招呼", null, object),
                        throwable -> RequestManagerBack.callback(null, mBack, "获取自定义招呼", throwable, object));

    }
    public static void sendCustomHelloGirl(sendchatupHttpResultV2 sendchatupHttpResultV2, Object object, RequestBack mBack) {
        // Sends the caller-built greeting body to the V4 endpoint and logs the result on success
        // before calling back.
        LogUtil.logLogic("发送自定义招呼，女" + sendchatupHttpResultV2.toString());
        RetrofitHelper.INSTANCE.service()
                .sendchatuplistV4(sendchatupHttpResultV2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("发送自定义招呼，女" + "结果：" + result.toString());
                    RequestManagerBack.callback(result, mBack, "发送自定义招呼，女", null, object);
                }, throwable -> RequestManagerBack.callback(null, mBack, "发送自定义招呼，女", throwable, object));

    }
    public static void RequestChatPageIntimacy(long userId, Object object1, int position, RequestBack back) {
        // The body puts the cached user id first and the given userId second.
        RequestUserInfo requestUserInfo=new RequestUserInfo(CacheData.INSTANCE.getMUserId(),userId);
        LogUtil.logLogic("获取亲密度_"+requestUserInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .requestIntimacy(requestUserInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取亲密度"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取亲密度", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取亲密度"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取亲密度", throwable, object1, position);
                });

    }

    public static void requestGiftListNew(long userId, Object object1, int position, RequestBack back) {
        // Sends the cached user and a target user to the requestGiftList endpoint, unlike
        // requestGiftList, which sends only the cached user to getGiftList.
        RequestUserInfo requestUserInfo=new RequestUserInfo(CacheData.INSTANCE.getMUserId(),userId);
        LogUtil.logLogic("获取礼物信息_"+requestUserInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .requestGiftList(requestUserInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取礼物信息"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取礼物信息", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取礼物信息"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取礼物信息", throwable, object1, position);
                });
    }

    public  static  void  requestIntimacyInfo(List<String>userIdList , Object object1, int position, RequestBack back){
        // The cached user id and the list of id strings go out together; an empty list is sent as
        // is, with no check here.
        IntimacyInfoRequest intimacyInfoRequest=new IntimacyInfoRequest(CacheData.INSTANCE.getMUserId(),userIdList);
        LogUtil.logLogic("获取用户亲密等级_"+intimacyInfoRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .requestIntimacyInfoList(intimacyInfoRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取用户亲密等级"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取用户亲密等级", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取用户亲密等级"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取用户亲密等级", throwable, object1, position);
                });

    }
    public  static  void  myDressShow( Object object1, int position, RequestBack back){
        // Wraps the cached user id in a MyInfo body and carries object1 and position through to
        // the callback.
        MyInfo myInfo=new MyInfo(CacheData.INSTANCE.getMUserId());
        LogUtil.logLogic("获取我的装扮_"+myInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .requestMyDressShow(myInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取我的装扮"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取我的装扮", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取我的装扮"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取我的装扮", throwable, object1, position);
                });

    }
    public  static  void  editMyDressShow( String idCardStyle,String trendsStyle,Object object, int position, RequestBack back){
        // The two style strings go into the body after the cached user id, in the order
        // idCardStyle, trendsStyle.
        MyDressEditRequest myDressEditRequest=new MyDressEditRequest(CacheData.INSTANCE.getMUserId(),idCardStyle,trendsStyle);
        LogUtil.logLogic("编辑我的装扮_"+myDressEditRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .editMyDressShow(myDressEditRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("编辑我的装扮"+"结果："+result.toString());
                    // A non-zero code toasts the message and stops there, so back is not called.
                    // Callers hear only of code 0 or of an error raised after the retries.
                    if(result != null && result.getCode() != 0){
                        ToastUtil.showToast(result.getMsg());
                    }else{
                        RequestManagerBack.callback(result, back, "编辑我的装扮", null, object, position);
                    }

                }, throwable -> {
                    LogUtil.logLogic("编辑我的装扮"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "编辑我的装扮", throwable, object, position);
                });

    }

    public static void  requestMinePageInfo( Object object1, int position, RequestBack back){
        // UserInfoRequest gets the cached user id in its first and third slots, with 0L in the
        // middle.
        UserInfoRequest myInfo=new UserInfoRequest(CacheData.INSTANCE.getMUserId(), 0L,CacheData.INSTANCE.getMUserId());
        LogUtil.logLogic("获取我的个人信息_"+myInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .getUserInfo(myInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取我的个人信息"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取我的个人信息", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取我的个人信息"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取我的个人信息", throwable, object1, position);
                });


    }
    public static void requestServerTime( Object object1, int position, RequestBack back){
        LogUtil.logLogic("获取服务器时间"+"_");
        // The Test body is built inline from the cached user id.
        RetrofitHelper.INSTANCE.service()
                .requestServerTime(new Test(CacheData.INSTANCE.getMUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取服务器时间"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取服务器时间", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取服务器时间"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取服务器时间", throwable, object1, position);
                });


    }
    public static void login(LoginRequest loginRequest, Object object1, int position, RequestBack back){
        LogUtil.logLogic("当前登录状态_"+"_");
        // Sends the caller's LoginRequest unchanged; the log tag carries no request data.
        RetrofitHelper.INSTANCE.service()
                .newlogin(loginRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("当前登录状态"+"_"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "当前登录状态_", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("当前登录状态"+"_"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "当前登录状态_", throwable, object1, position);
                });


    }
    public static void noticeAuth(Long hisUserId,int isFrom,RequestBack back){
        LogUtil.logLogic("提醒认证"+"_");
        // The cached user id comes first, then hisUserId and isFrom as given; hisUserId is a boxed
        // Long.
        NoticeAuthRequest noticeAuthRequest=new NoticeAuthRequest(CacheData.INSTANCE.getMUserId(),hisUserId,isFrom);
        RetrofitHelper.INSTANCE.service()
                .noticeAuth(noticeAuthRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("提醒认证"+"结果："+result.toString());
                    // Unlike the other direct callers, onSuccess gets the whole result rather than
                    // its data, with the code in both of the last two arguments. For example, code
                    // 0 arrives as (result, msg, 0, 0).
                    back.onSuccess(result, result.getMsg(), result.getCode(),result.getCode());
                }, throwable -> {
                    // On failure this logs, then reports to back through onFail with code -1.
                    LogUtil.logLogic("提醒认证"+"结果："+throwable.getMessage());
                    back.onFail("提醒认证" + throwable.getMessage(), -1, 0);

                });
    }
    public static void getFriendRelationList(int type,int page,Object object1, int position, RequestBack back){
        LogUtil.logLogic("获取好友信息"+"_");
        // Type and page come from the caller and the user id from AppUtils, so this can fetch any
        // page of any relation type.
        RelationRequest relationRequest=new RelationRequest(AppUtils.getUserId(),type,page);
        RetrofitHelper.INSTANCE.service()
                .getRelationList(relationRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.logLogic("获取好友信息"+"结果："+result.toString());
                    RequestManagerBack.callback(result, back, "获取好友信息", null, object1, position);
                }, throwable -> {
                    LogUtil.logLogic("获取好友信息"+"结果："+throwable.getMessage());
                    RequestManagerBack.callback(null, back, "获取好友信息", throwable, object1, position);
                });
    }

    public static void requestQuickAccostUserManV2(int type, Object object, RequestBack mBack) {
        // The tag embeds type, so logs and callbacks for different types can be told apart; type 1
        // gives a tag ending in 1.
        String tip = "男号获取每日缘分列表--是不是弹框--" + type;
        quickAccostRequest quickAccostRequest = new quickAccostRequest(AppUtils.getUserId(), type);
        LogUtil.logLogic(tip + quickAccostRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .getQuickAccostUserManV2(quickAccostRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // Closes the shared loading view on both paths, although this method does not
                    // show it.
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(result, mBack, tip, null, object);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(null, mBack, tip, throwable, object);
                });

    }

    public static void requestQuickAccostToUserByMan(Object object, sendChatUpUser2 sendChatUpUser2, RequestBack mBack2) {
        LogUtil.logLogic("男号缘分搭讪-发送消息（批量）" + sendChatUpUser2.toString());
        RetrofitHelper.INSTANCE.service()
                .quickAccostToUserByMan(sendChatUpUser2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    MyLoadViewManager.getInstance().close();
                    // Any non-zero code toasts the message, and code 5 also opens the recharge
                    // dialog. back then receives the result in every case, code 0 included.
                    if (result.getCode() != 0) {
                        ToastUtil.showToast(result.getMsg());
                        if (result.getCode() == 5) {
                            DialogUtil.showRechargeDialog();
                        }
                    }
                    RequestManagerBack.callback(result, mBack2, "男号缘分搭讪-发送消息（批量）", null, object);
                }, throwable -> {
                    MyLoadViewManager.getInstance().close();
                    RequestManagerBack.callback(null, mBack2, "男号缘分搭讪-发送消息（批量）", throwable,
                            object);
                });
    }

    public static void switchConfig(Object object, RequestBack mBack) {
        UserId userId = new UserId(CacheData.INSTANCE.getMUserId());
        // Wraps the cached user id in a UserId body; the success log prints only the data part of
        // the result.
        LogUtil.logLogic("功能入口开关配置" + userId.toString());
        RetrofitHelper.INSTANCE.service()
                .switchConfig(userId)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("功能入口开关配置" + "--成功结果= " + result.getData());
                    RequestManagerBack.callback(result, mBack, "功能入口开关配置", null, object);
                }, throwable -> {
                    LogUtil.d("功能入口开关配置" + "--异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, mBack, "功能入口开关配置", throwable, object);
                });
    }

    public static void uploadIntimacyBlacklist(List<String> userIdList, Object object, RequestBack mBack) {
        // The middle argument of IntimacyBlackRequest is fixed at 1, and userIdList is sent as the
        // caller gave it.
        IntimacyBlackRequest request = new IntimacyBlackRequest(CacheData.INSTANCE.getMUserId(), 1, userIdList);
        LogUtil.logLogic("删除亲密好友" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .uploadIntimacyBlacklist(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("删除亲密好友" + "--成功结果= " + result.getData());
                    RequestManagerBack.callback(result, mBack, "删除亲密好友", null, object);
                }, throwable -> {
                    LogUtil.d("删除亲密好友" + "--异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, mBack, "删除亲密好友", throwable, object);
                });

    }

    public static void appInit(RequestBack mBack) {
        // The body uses the cached user id plus the two fixed strings shown, so every start-up
        // sends the same values apart from the user.
        AppInitRequest appInitRequest = new AppInitRequest(CacheData.INSTANCE.getMUserId(), "tljy_baidu", "2.1.62");
        LogUtil.logLogic("应用启动初始化" + appInitRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .appInit(appInitRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())// 1.请求个接口
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    LogUtil.d("应用启动初始化" + "--成功结果= " + result.getData());
                    // The callback gets a null object because appInit takes none; failures go
                    // through the same overload with the throwable.
                    RequestManagerBack.callback(result, mBack, "应用启动初始化", null, null);
                }, throwable -> {
                    LogUtil.d("应用启动初始化" + "--异常= " + throwable.getMessage());
                    RequestManagerBack.callback(null, mBack, "应用启动初始化", throwable, null);
                });
    }
}
