/*
 * Static helpers that let the chat page reach app-level guard, banner, greeting, image, contact,
 * intimacy and gift features without depending on them directly. Most methods read the current
 * partner id from IMNChatManager and the cached page info from IMNChatBaseDataSource, so they only
 * work while a chat is open. Results return to the chat layer through IMRequestManager.respond as
 * data, message and two numeric codes. Confirmation-style flows run in two steps:
 * guardAgreeSureDialog either asks first or goes straight to guardAgree with the same params.
 */
package zyxd.fish.live.http;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ContactRespond;
import com.callenia.baselibrary.bean.GuardInfo;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.PersonaDynamicRequest;
import com.callenia.baselibrary.bean.UserHelloContentVo;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.IMRequestManager;
import com.callenia.baselibrary.page.DialogStyle1;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.bean.IMNTipsBean;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.util.IMNMsgParser;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.ChatTaskManager;
import zyxd.fish.live.manager.GuardManager;
import zyxd.fish.live.manager.PersonaVipManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CustHelloListener;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.VideoChatListener;

/**
 * 代码逻辑层请求实现处理，用于实现im层级抽离化
 */
public class AppRequestManager {

    /**
     * Returns quietly unless params is an Activity and the page info, partner id and its guard
     * info all exist; the partner id is converted to int and passed along with the page's F value
     * to open the guard entrance.
     */
    protected static void guardInit(Object params) {
        if (params == null || !(params instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) params;
        String chatUserId = IMNChatManager.getChatUserId();
        impageinfo chatPageBaseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (chatPageBaseInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(chatUserId)) {
            return;
        }
        GuardInfo guardInfo = chatPageBaseInfo.getGuardInfo();
        if (guardInfo == null) {
            return;
        }
        GuardManager.getInstance().chatGuardEntrance(activity, guardInfo, AppUtils.toInt(chatUserId), chatPageBaseInfo.getF());
    }

    /**
     * A confirmation is asked only when the guard info's B flag is true and GuardManager has not
     * yet shown the confirm dialog for this partner; with no page info, guard info or partner id
     * it skips asking and calls guardAgree directly.
     */
    protected static void guardAgreeSureDialog(Object params) {
        impageinfo pageInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (pageInfo == null) {
            guardAgree(params);
            return;
        }

        GuardInfo guardInfo = pageInfo.getGuardInfo();
        String chatUserId = IMNChatManager.getChatUserId();
        if (guardInfo == null || TextUtils.isEmpty(chatUserId) || !guardInfo.getB() || GuardManager.getInstance().hasShowGuardSureDialog(AppUtils.toInt(chatUserId))) {
            guardAgree(params);
            return;
        }
        // The guard info's A value is inserted into the prompt text.
        String desc = "\u60a8\u5df2\u5b88\u62a4\u5979" + guardInfo.getA() + "\u5929\uff0c\u786e\u8ba4\u8981\u7ee7\u7eed\u5b88\u62a4\u5417\uff1f";
        // The dialog uses ZyBaseAgent's current activity rather than anything in params; only
        // callback type 1 goes on to guardAgree, and any other type drops the request.
        DialogStyle1.getInstance().show(ZyBaseAgent.getActivity(), desc, new CallbackInt() {
            @Override
            public void onBack(int type) {
                if (type == 1) {
                    guardAgree(params);
                }
            }
        });
    }

    /**
     * Anything other than a List is ignored; the list may hold the Activity and the tips message
     * in any order, and if it holds several of one kind the last one wins.
     */
    protected static void guardAgree(Object params) {
        if (params instanceof List) {
            Activity activity = null;
            V2TIMMessage tipsMsg = null;
            List<?> list = (List<?>) params;
            for (Object item : list) {
                if (item instanceof Activity) {
                    activity = (Activity) item;
                } else if (item instanceof V2TIMMessage) {
                    tipsMsg = (V2TIMMessage) item;
                }
            }

            // Both parts are required, because the guard card call needs the activity for UI and
            // the message for its parsed price and goods data.
            if (activity == null || tipsMsg == null) {
                return;
            }
            IMNTipsBean tipsBean = IMNMsgParser.getIMNTipsBean(tipsMsg);
            if (tipsBean == null) {
                return;
            }
            //获取用户信息相关
            impageinfo chatPageBaseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
            if (chatPageBaseInfo == null) {
                return;
            }
            //获取用户id
            int chatUserId = AppUtils.toInt(IMNChatManager.getChatUserId());
            // A converted partner id of 0 is treated as having no partner and aborts.
            if (chatUserId == 0) {
                return;
            }
            // The tips action picks the gender code: action 20 gives 1, and any other action, for
            // example 21, gives 2.
            int toGender = tipsBean.getAction() == 20 ? 1 : 2;

            // Only a non-null result is forwarded, with codes 2 and 9; a null result reports
            // nothing back to the chat layer.
            CallBackObj callBackObj = new CallBackObj() {
                @Override
                public void onBack(Object data) {
                    if (data != null) {
                        IMRequestManager.respond(data, "", 2, 9);
                    }
                }
            };

            GuardManager.getInstance().chatGuardCardSureClick(activity, chatUserId, chatPageBaseInfo.getF(), tipsBean.getViewGold(), tipsBean.getViewPrice(), tipsBean.getViewDays(), tipsBean.getGoodsId(), toGender, tipsMsg, callBackObj);
        }
    }

    /**
     * Requests banners for the cached user id; failures fall through to RequestBack's default
     * handling only.
     */
    protected static void requestBannerList(Activity activity) {
        //调用运营位请求
        RequestManager.getBannerList(activity, CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onFail(String errMsg, int requestCode, int requestId) {
                super.onFail(errMsg, requestCode, requestId);
            }

            @Override
            public void onSuccess(Object response, String msg, int type, int requestCode) {
                super.onSuccess(response, msg, type, requestCode);
                if (response == null) {
                    return;
                }
                // A null response or one that is not a bannerList reports nothing; a non-empty C
                // list reports 1 with code 15 and is loaded into ChatTaskManager, while a null or
                // empty list reports 0 with code 15.
                if (response instanceof bannerList) {
                    bannerList bannerList = (bannerList) response;
                    if (bannerList.getC() != null && bannerList.getC().size() > 0) {
                        LogUtil.d("运营位内容：" + bannerList.getC());
                        IMRequestManager.respond(null, msg, 1, 15);
                        ChatTaskManager.load(activity, bannerList.getC());
                    } else {
                        IMRequestManager.respond(null, msg, 0, 15);
                    }
                }
            }
        });
    }

    /**
     * Works on ZyBaseAgent's current activity and stops if there is none or it is finishing; the
     * tracking event is sent before the dialog opens.
     */
    protected static void showAutoHello(HelloContentListV2 hellContentListV2,int type) {
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppUtil.trackEvent(ZyBaseAgent.getActivity(), "click_SendQuickMessageBT_InMsgPage");
        //显示弹窗
        new DialogHelper().showCustHelloDialog2(activity, hellContentListV2, new CustHelloListener() {
            @Override
            public void SendMessage(String str, UserHelloContentVo itemHello) {

            }

            @Override
            public void SendMessage2(String str, String voice) {
                //弹窗内容回调获取
                String chatUserId = IMNChatManager.getChatUserId();
                // The greeting goes to exactly one recipient, the current partner id converted to
                // long; otherToHello is fixed at 0 and the final flag at false.
                List<Long> list = new ArrayList<>();
                list.add(AppUtils.toLong(chatUserId));
                int otherToHello = 0;
                sendchatupHttpResultV2 sendchatupResult = new sendchatupHttpResultV2(AppUtils.getUserId(), list, str, voice, otherToHello, false);
                // The caller's type is passed to the request; inside onSuccess the callback's own
                // type parameter hides it, and the respond call uses the fixed codes 2 and 18
                // anyway.
                RequestManager.sendAutoSayHello(sendchatupResult, null, type, new RequestBack() {
                    @Override
                    public void onSuccess(Object response, String msg, int type, int requestCode) {
                        super.onSuccess(response, msg, type, requestCode);
                        IMRequestManager.respond(null, "", 2, 18);
                    }
                });
            }
        });
    }

    /**
     * The dialog receives the cached image tag; a returned tag of 0 reports code 2 with the
     * caller's type, and any other tag is stored as a string so later calls pass it back into the
     * dialog.
     */
    protected static void sendImageWarring(Activity activity, String errMsg, int type) {
        new DialogHelper().showSendPictureWarring(activity, errMsg, CacheData.INSTANCE.getChat_img_tag(), (tag -> {
            if (tag == 0) {
                IMRequestManager.respond(null, "", 2, type);
            } else {
                CacheData.INSTANCE.setChat_img_tag(String.valueOf(tag));
            }
        }));
    }

    /**
     * 亲密度不够的时候显示弹窗
     */
    protected static void showSendPictureIntimacyTips(Activity activity, String content, int type) {
        // Only tag 2 reports back with the caller's type; every other tag is just logged.
        new DialogHelper().showSendPictureIntimacyTips(activity, content, "\u9001\u793c\u7269", "\u53bb\u804a\u5929", (tag) -> {
            LogUtil.logLogic("\u9001\u793c\u7269 4");
            if (tag == 2) {
                LogUtil.logLogic("\u9001\u793c\u7269 5");
                IMRequestManager.respond(null, "", 2, type);
            }
        });
    }

    /**
     * 同意联系方式交换
     */
    protected static void exchangeContext(Object activity, String bodyJsonStr) {
        // The cast and tracking happen before the empty check, so the event is recorded even when
        // bodyJsonStr is empty; the string only gates the request and is not sent.
        AppUtil.trackEvent((Activity) activity, "click_AgreeExchange_ExchangeContactDetails_InMsgPage");
        if (TextUtils.isEmpty(bodyJsonStr)) {
            return;
        }
        // The request carries the own user id, the partner id and 1, with request code 26; both
        // outcomes are forwarded to respond unchanged, failures with null data and the error text.
        RequestManager.exchangeConnect(new PersonaDynamicRequest(AppUtils.getUserId(), AppUtil.toLong(IMNChatManager.getChatUserId()), 1), null, 26, new RequestBack() {
            @Override
            public void onSuccess(Object response, String msg, int type, int requestCode) {
                super.onSuccess(response, msg, type, requestCode);
                IMRequestManager.respond(response, msg, type, requestCode);
            }

            @Override
            public void onFail(String errMsg, int requestCode, int requestId) {
                super.onFail(errMsg, requestCode, requestId);
                IMRequestManager.respond(null, errMsg, requestCode, requestId);
            }
        });
    }

    /**
     * 主动获取联系方式
     */
    protected static void readConnect(Activity activity) {
        // A failure only shows its message as a toast; on success the response is cast to
        // ContactRespond.
        RequestManager.requestContact(activity, AppUtils.getUserId(), AppUtils.toLong(IMNChatManager.getChatUserId()), 1, null, new RequestBack() {
            @Override
            public void onFail(String errMsg, int requestCode, int requestId) {
                super.onFail(errMsg, requestCode, requestId);
                AppUtil.showToast(activity, errMsg);
            }

            @Override
            public void onSuccess(Object response, String msg, int type, int requestCode) {
                super.onSuccess(response, msg, type, requestCode);
                ContactRespond contactBody = (ContactRespond) response;
                LogUtil.d("\u4E2A\u4EBA\u4E3B\u9875\u67E5\u770B\u8054\u7CFB\u65B9\u5F0F\u8FD4\u56DE---" + contactBody);
                String wechat = contactBody.getB();
                String qq = contactBody.getA();
                // A is passed as the qq argument and B as the wechat argument, together with the
                // partner's icon.
                PersonaVipManager.getInstance().showContactDialog(activity, IMNChatManager.getChatUserIcon(), qq, wechat);
            }
        });
    }

    /**
     * Needs cached page info; the dialog gets the page's R as a string, its Z value, the own
     * gender and cached avatar, and a fixed 1.
     */
    protected static void showIntimacyDialog(Object params) {
        impageinfo chatPageBaseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (chatPageBaseInfo == null) {
            return;
        }
        int mSex = AppUtils.getMyGender();
        String mAvatar = CacheData.INSTANCE.getMAvatar();
        String androidid = String.valueOf(chatPageBaseInfo.getR());
        new DialogHelper().showintmacyDialog((Activity) params, androidid, chatPageBaseInfo.getZ(), mAvatar, mSex, 1, new VideoChatListener() {
            // Both listener methods are empty, so the dialog's buttons start no further action
            // here.
            @Override
            public void videolook() {

            }

            @Override
            public void sureStartChat(int type) {

            }
        });
    }

    protected static void guardsRefuse(Object params) {
        String chatUserId = IMNChatManager.getChatUserId();
        // params must be an Activity or the cast fails; code 24 is passed, and the callback
        // ignores every update.
        GuardManager.getInstance().refuseGuardBack((Activity) params, AppUtils.toInt(chatUserId), 24, new MsgCallback() {
            @Override
            public void onUpdate(int type) {
            }
        });
    }

    /**
     * 禁止赠送礼物
     */
    protected static void forbidSendGift(Activity currActivity, String errMsg) {
        // An empty message shows no dialog; otherwise a bottom-anchored dialog is built from the
        // dialog_close_live3 layout.
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(currActivity);
        builder.setContentView(R.layout.dialog_close_live3);
        builder.fromBottom(true);
        AlertDialog mUnblockDlg = builder.create();
        if (mUnblockDlg == null) {
            return;
        }
        TextView mContentTV = (TextView) mUnblockDlg.getView(R.id.tv_title);
        if (mContentTV == null) {
            return;
        }
        /**
         * 处理单个的逻辑
         */
        if (errMsg.contains("\u5355\u4E2A")) {
            SpannableString spannableString = new SpannableString(errMsg);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                    errMsg.indexOf("\u5355\u4E2A"),
                    errMsg.indexOf("\u5355\u4E2A") + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mContentTV.setText(spannableString);
        } else {
            mContentTV.setText(errMsg);
        }
        // Showing the dialog and wiring the cancel button, whose id comes from the com.xld.tljy R
        // class, are wrapped so an exception is printed instead of thrown to the caller.
        try {
            mUnblockDlg.show();
            mUnblockDlg.setOnClickListener(com.xld.tljy.R.id.btn_cancel, v -> {
                try {
                    mUnblockDlg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
