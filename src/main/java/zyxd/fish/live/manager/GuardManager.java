package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GuardInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.page.DialogStyle1;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.GuardCardOpenEvent;
import zyxd.fish.live.event.GuardOpenEvent;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.GuardDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class GuardManager {

    /**
     * Created lazily by getInstance and shared by every caller, so all flow state below belongs to
     * whichever entry point ran last.
     */
    private static GuardManager ourInstance;

    /**
     * Log tag prefix used by every LogUtil.d call in this class.
     */
    private String TAG = "守护功能-manager-";
    /**
     * Most recently created dialog; each step replaces it, and the success and cancel paths
     * dismiss whichever dialog this field points to at that moment.
     */
    private GuardDialog guardDialog;
    //当前点击位置
    private int mPosition;

    //对方的用户id
    private int mOtherId;

    //守护相关信息全部
    private GuardInfo mGuardInfo;
    /**
     * Activity of the latest entry call; requestOpenGuard, the pay and recharge dialogs and the
     * tracking methods read it instead of taking a parameter, so an entry method must set it first
     * or they return early.
     */
    private Activity mContext;

    //点击入口 0-人物详情入口开通，1-消息入口开通，2-聊天页邀请守护卡片
    private int mClickPage;

    /**
     * Set just before a balance-paid open request and cleared on request success, failure or
     * cancel; while it is set, another confirm tap only shows a "paying" toast.
     */
    private boolean isPaying = false;  //是否支付中
    /**
     * Only used when mClickPage is 2, so the card event can tell the chat page which message to
     * update.
     */
    private V2TIMMessage v2TIMMessage; //聊天页面的消息引用

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static GuardManager getInstance() {
        if (ourInstance == null) {
            synchronized (GuardManager.class) {
                ourInstance = new GuardManager();
            }
        }
        return ourInstance;
    }

    /**
     * Same as the full overload with no extra callback, so success only closes the dialog, posts
     * the card event and refreshes the chat page.
     */
    public void chatGuardCardSureClick(Activity context, int guardSenderId, Long totalMonery, int kouMoney, String
            guardAmount, int payId, int positionId, int page, V2TIMMessage message) {
        chatGuardCardSureClick(context, guardSenderId, totalMonery, kouMoney, guardAmount, payId, positionId, page, message, null);

    }

    /**
     * 点击邀请守护卡片的回调--聊天详情页
     *
     * @param guardSenderId 邀请守护的用户id
     * @param totalMonery   总的余额
     * @param kouMoney      该守护需要的扣费金额
     * @param guardAmount   充值金额
     * @param payId         开通守护的天数
     * @param positionId    用于提交订单的id
     * @param page          1-邀请守护卡片，其他-邀请续费守护卡片
     */
    public void chatGuardCardSureClick(Activity context, int guardSenderId, Long totalMonery, int kouMoney, String
            guardAmount, int payId, int positionId, int page, V2TIMMessage message, CallBackObj callBackObj) {
        if (CacheData.INSTANCE.getMSex() == 0) { //女号不处理
            return;
        }
        if (context == null) {
            return;
        }
        // requestOpenGuard later reads mOtherId and mContext, so they must be stored before any
        // dialog callback fires; mClickPage 2 makes guardSuccessBack post a GuardCardOpenEvent
        // carrying message instead of showing a toast.
        mContext = context;
        mOtherId = guardSenderId;
        mClickPage = 2;
        this.v2TIMMessage = message;
        LogUtil.d(TAG, "--聊天详情页男号收到邀请守护卡片确认点击--总金额--" + totalMonery + "--扣费金额--" + kouMoney + "--邀请ID--" + mOtherId);
        // Example: a balance of 1200 against a cost of 1000 shows the confirm-and-deduct dialog; a
        // balance of 800 falls through to the recharge dialog, which also shows guardAmount.
        if (totalMonery >= kouMoney) {
            LogUtil.d(TAG, "扣费弹框确认--");
            guardDialog = new GuardDialog();
            guardDialog.showGuardPayDialog(context, totalMonery, kouMoney, (type) -> {
                LogUtil.d(TAG, "余额充足扣费操作--" + type);
                // Blocks a second open request while one started from this dialog is still waiting
                // for its response.
                if (isPaying) {
                    AppUtils.toast("正在支付中...");
                    return;
                }
                // Type 1 is the confirm button; any other type counts as a cancel, which clears
                // the paying flag and closes the dialog.
                if (type == 1) {
                    isPaying = true;
                    // Here payId is passed straight through as the open-day value, because this
                    // path never selects a plan from mGuardInfo.
                    requestOpenGuard((code) -> {
                        LogUtil.d(TAG, "--守护扣费成功回调--" + code);
                        if (code == 1) {
                            payOrRechargeSuccessBack(context);
                            if (callBackObj != null) {
                                callBackObj.onBack(message);
                            }
                        }
                    }, payId);
                } else {
                    isPaying = false;
                    guardDialog.dismiss();
                }
            });
        } else {
            guardDialog = new GuardDialog();
            guardDialog.showGuardRechargeDialog(context, totalMonery, kouMoney, guardAmount, (bean, payType, position) -> {
                LogUtil.d(TAG, "支付类型--" + payType);
                // The recharge dialog reports other positions too; only position 1 starts an
                // order.
                if (position != 1) return;
                // positionId is used as the order id and payId as the open-day count for both
                // payment providers.
                if (payType == 1) { //微信
                    saveWxOrder((code) -> {
                        if (code == 1) {
                            payOrRechargeSuccessBack(context);
                        }
                    }, positionId, payId);
                } else {
                    saveAliPayOrder((code) -> {
                        if (code == 1) {
                            payOrRechargeSuccessBack(context);
                        }
                    }, positionId, payId);
                }
            });
        }

        // Analytics only: page 1 is the invite card, and every other value is the renewal card.
        if (page == 1) {
            AppUtil.trackEvent(context, "click_GuardHer_Male_InviteBox_InMsgPage");
        } else {
            AppUtil.trackEvent(context, "click_GuardHer_Male_InviteExtendBox_InMsgPage");
        }
    }

    /**
     * 守护成功之后的回调
     */
    private void guardSuccessBack() {
        // Page 2 is the chat invite card, whose message must be redrawn; pages 0 and 1 get a toast
        // and a GuardOpenEvent with the page number.
        if (mClickPage == 2) {  //会话详情页邀请需要返回更新
            EventBus.getDefault().post(new GuardCardOpenEvent(mClickPage, v2TIMMessage));
        } else {
            ToastUtil.showToast("操作成功");
            EventBus.getDefault().post(new GuardOpenEvent(mClickPage));
        }
    }

    /**
     * 支付成功之后的回调
     */
    private void payOrRechargeSuccessBack(Activity context) {
        // Shared end of every successful open: dismisses the current dialog, shows the success
        // toast using mContext, posts the event, then refreshes the chat page if context is the
        // chat activity.
        guardDialog.dismiss();
        AppUtil.showToast(mContext, "恭喜！成功开通守护！");
        guardSuccessBack();
        LogUtil.logLogic("聊天页面刷新 0");
        // The refresh is skipped on other activities and on a chat activity that is already
        // finishing.
        if (context != null && !context.isFinishing() && context instanceof IMNChatActivity) {
            IMNChatActivity chatActivity = (IMNChatActivity) context;
            LogUtil.logLogic("聊天页面刷新 2");
            chatActivity.updateBaseInfo();  //刷新聊天页面
        }
    }


    /**
     * 个人人物详情页入口的守护功能
     */
    public void personGuardMoneyEntrance(Activity context, PersonaRespond person, int guardSenderId) {
        // Builds the profile-page guard entry for a male viewer from person's guard state; female
        // accounts and missing data leave the views untouched.
        LogUtil.d(TAG, "--otherid--" + guardSenderId + "person--" + person);
        if (CacheData.INSTANCE.getMSex() == 0) { //女号不处理
            return;
        }
        if (context == null || person == null) return;
        GuardInfo guardInfo = person.getGuardInfo();
        if (guardInfo == null) return;

        // The views are looked up by id in the given activity; if any needed one is missing, the
        // matching switch branch does nothing.
        View guardEntranceView = context.findViewById(R.id.personGuardEntrance);
        ImageView guardEntranceClick = context.findViewById(R.id.guardEntranceClick);
        FrameLayout guardEntranceExtendClick = context.findViewById(R.id.guardEntranceExtendClick);

        //守护用户 0未守护，1普通守护，2续费的超级守护
        int guardUser = guardInfo.getGuard();
        switch (guardUser) {
            case 0: //0未守护,隐藏守护入口
                if (guardEntranceView == null) break;
                guardEntranceView.setVisibility(View.GONE);
                break;
            case 2: //超级守护，显示续费入口
                if (guardEntranceView == null || guardEntranceExtendClick == null || guardEntranceClick == null)
                    break;
                guardEntranceView.setVisibility(View.VISIBLE);
                guardEntranceClick.setVisibility(View.GONE);
                guardEntranceExtendClick.setVisibility(View.VISIBLE);
                View s = context.findViewById(R.id.guardEntranceExtendBg);
                // Alpha runs from 0 to 255, so 60 leaves the background mostly transparent.
                s.getBackground().setAlpha(60);
                TextView guardPersonNickText = context.findViewById(R.id.guardPersonNick);
                TextView guardPersonDayText = context.findViewById(R.id.guardPersonDay);
                ImageView guardPersonHeadImg = context.findViewById(R.id.guardPersonHead);
                guardPersonNickText.setText(CacheData.INSTANCE.getMNick());
                GlideUtil.loadRoundIv(context, guardPersonHeadImg, CacheData.INSTANCE.getMAvatar());
                // The string resource takes total guarded days and remaining days in that order,
                // and its HTML markup is rendered by Html.fromHtml.
                String showText = String.format(context.getResources().getString(R.string.guard_person_day), person.getGuardDays(), person.getGuardSurplusDays());
                guardPersonDayText.setText(Html.fromHtml(showText));
                guardEntranceExtendClick.setOnClickListener(view -> {
                    // The recharge gold from the profile is the balance for this flow, and type 0
                    // marks the profile entry, which always goes to the pay or recharge dialogs.
                    showGuardDialog(context, guardInfo, guardSenderId, (long) person.getRechargeGold(), 0);
                    AppUtil.trackEvent(context, "click_GuardedHer_Male_InHP");
                });
                break;
            case 1:  //普通守护，显示开通入口
                if (guardEntranceView == null || guardEntranceExtendClick == null || guardEntranceClick == null)
                    break;
                guardEntranceView.setVisibility(View.VISIBLE);
                guardEntranceClick.setVisibility(View.VISIBLE);
                guardEntranceExtendClick.setVisibility(View.GONE);
                guardEntranceClick.setOnClickListener(view -> {
                    // Same flow as the renewal branch; only the visible button and the tracked
                    // event differ.
                    showGuardDialog(context, guardInfo, guardSenderId, (long) person.getRechargeGold(), 0);
                    AppUtil.trackEvent(context, "click_GuardHer_Male_InHP");

                });
                break;
            default:
                break;
        }
    }


    /**
     * 聊天页面守护入口功能
     */
    public void chatGuardEntrance(Activity context, GuardInfo guardInfo, int guardSenderId, Long meTotalMonery) {
        // Shows the chat page entry icon only for guard states 1 and 2, picking the female or male
        // icon by the local account's sex and hiding both views otherwise.
        if (context == null || guardInfo == null) return;

        ImageView guardChatEntranceClick = (ImageView) context.findViewById(R.id.guardChatEntranceClick);
        ImageView guardChatEntranceWomanClick = (ImageView) context.findViewById(R.id.guardChatEntranceWomanClick);
        if (guardChatEntranceClick == null || guardChatEntranceWomanClick == null) return;

        //守护用户 0未守护，1普通守护，2续费的超级守护
        int guardState = guardInfo.getGuard();
        // State 0 and any other value hide both icons.
        if (guardState == 1 || guardState == 2) {  //1普通守护包括超级守护
            if (CacheData.INSTANCE.getMSex() == 0) { //女号显示
                guardChatEntranceClick.setVisibility(View.GONE);
                guardChatEntranceWomanClick.setVisibility(View.VISIBLE);
                //守护卡片样式不同
                if (guardState == 1) {
                    guardChatEntranceWomanClick.setImageResource(R.mipmap.guard_chat_woman_icon1);
                } else {
                    guardChatEntranceWomanClick.setImageResource(R.mipmap.guard_chat_woman_icon);
                }
                guardChatEntranceWomanClick.setOnClickListener(view -> {
                    LogUtil.logLogic("点击守护入口1");
                    showGuardDialog(context, guardInfo, guardSenderId, meTotalMonery, 1);
                    if (guardInfo.getGuard() == 1) {
                        AppUtil.trackEvent(context, "click_InviteGuard_Female_InMsgPage");
                    } else {
                        AppUtil.trackEvent(context, "click_InviteExtendGuard_Female_InMsgPage");
                    }

                });
            } else { //男号显示
                guardChatEntranceWomanClick.setVisibility(View.GONE);
                guardChatEntranceClick.setVisibility(View.VISIBLE);

                if (guardState == 1) {
                    guardChatEntranceClick.setImageResource(R.mipmap.guard_chat_icon);
                } else {
                    guardChatEntranceClick.setImageResource(R.mipmap.guard_chat_extend_icon);
                }
                guardChatEntranceClick.setOnClickListener(view -> {
                    LogUtil.logLogic("点击守护入口2");
                    showGuardDialog(context, guardInfo, guardSenderId, meTotalMonery, 1);
                    if (guardInfo.getGuard() == 1) {
                        AppUtil.trackEvent(context, "click_GuardHer_Male_InMsgPage");
                    } else {
                        AppUtil.trackEvent(context, "click_ExtendGuardHer_Male_InMsgPage");
                    }

                });
            }
        } else { //不显示入口
            guardChatEntranceClick.setVisibility(View.GONE);
            guardChatEntranceWomanClick.setVisibility(View.GONE);
        }
    }

    /**
     * 进行守护判断
     */
    private void showGuardDialog(Activity context, GuardInfo guardInfo, int guardSenderId, Long meTotalMonery, int type) {
        // When getB is true, a confirmation naming the getA day count is shown at most once per
        // day for each peer before the plan dialog opens; when it is false, the plan dialog opens
        // at once.
        boolean b = guardInfo.getB();  //是否需要提示框
        if (b) {
            // Calling this also records today for the peer, so the prompt appears on the first
            // click of a day and is skipped on later ones.
            if (hasShowGuardSureDialog(guardSenderId)) {
                LogUtil.logLogic("展示当前的守护存储信息 是否已经展示," + guardSenderId + ":" + true);
                toDoGuardMoney(context, guardSenderId, meTotalMonery, guardInfo, type);
            } else {
                LogUtil.logLogic("展示当前的守护存储信息 是否已经展示," + guardSenderId + ":" + false);
                String aTtip;
                aTtip = "您已守护她" + guardInfo.getA() + "天，确认要继续守护吗？";
                // Only code 1 (confirm) continues; dismissing the prompt ends the flow.
                DialogStyle1.getInstance().show(context, aTtip, (code) -> {
                    if (code == 1) {
                        toDoGuardMoney(context, guardSenderId, meTotalMonery, guardInfo, type);
                    }
                });
            }
        } else {
            toDoGuardMoney(context, guardSenderId, meTotalMonery, guardInfo, type);
        }
    }

    /**
     * 判断今天是否已经弹出过守护确认弹框了
     */
    public boolean hasShowGuardSureDialog(long guardUserId) {
        // The cache holds one JSON object mapping "<ownUserId>_<peerId>" to the last date shown,
        // as yyyy-MM-dd. Returns true only when that date is today; otherwise it stores today and
        // returns false.
        String currentDate = SystemUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String userId = AppUtils.getUserId() + "_" + guardUserId;
        String showGuardSureDialog = CacheData3.INSTANCE.getShowGuardSureDialog();
        // Empty cache means nothing has been recorded yet, so a new single-entry map is saved and
        // the answer is false.
        if (TextUtils.isEmpty(showGuardSureDialog)) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put(userId, currentDate);
            Gson gson = new Gson();
            String s = gson.toJson(stringStringHashMap);
            CacheData3.INSTANCE.setShowGuardSureDialog(s);
        } else {
            Gson gson = new Gson();
            HashMap<String, String> stringStringHashMap = gson.fromJson(showGuardSureDialog, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (stringStringHashMap.containsKey(userId)) {
                String s = stringStringHashMap.get(userId);
                boolean hasShow = TextUtils.equals(currentDate, s);
                // Example: a stored "2024-01-01" checked on a later day gives false and is
                // overwritten with the current date; a match leaves the cache unchanged and gives
                // true.
                if (hasShow) {
                    LogUtil.logLogic("展示当前的守护存储信息 今天已经展示");
                } else {
                    stringStringHashMap.put(userId, currentDate);
                    CacheData3.INSTANCE.setShowGuardSureDialog(gson.toJson(stringStringHashMap));
                }
                return hasShow;
            } else {
                stringStringHashMap.put(userId, currentDate);
                Gson gson1 = new Gson();
                String s1 = gson1.toJson(stringStringHashMap);
                CacheData3.INSTANCE.setShowGuardSureDialog(s1);
            }
        }

        // Reached from both branches that had to record today, so the caller shows its prompt.
        return false;
    }

    /**
     * 扣费逻辑，判断是扣费还是充值
     * 所有入口都走这个守护操作
     * 1  首先显示守护的详情列表信息页（金币扣费与金额扣费的方式）
     * 2. 其中包括点击时候根据余额判断是进入充值页面还是
     * 结合点击之后本地判断，如果用余额够进入确认弹框，不够进入充值界面
     */

    public void toDoGuardMoney(Activity context, int guardSenderId, Long meTotalMonery, GuardInfo mGuardInfoIntent, int type) {
        // Common step for every entry: shows the plan list and, after a plan is confirmed, routes
        // to paying, recharging or, for female accounts outside the profile page, sending the
        // request directly.
        LogUtil.d(TAG, "别的用户ID-" + guardSenderId + "--总金额--" + meTotalMonery + "--type--" + type);
        LogUtil.d(TAG, "--守护信息--" + mGuardInfoIntent);
        if (context == null || mGuardInfoIntent == null) return;

        // These fields must be set before the plan dialog, because the later helpers read the
        // plan, peer and page from them rather than from parameters.
        mContext = context;
        mGuardInfo = mGuardInfoIntent;  //守护相关信息全部
        mOtherId = guardSenderId;
        mClickPage = type;
        guardDialog = new GuardDialog();
        // Only code 1 means a plan was confirmed; pos is stored so getPositionInfo can read that
        // plan's entry.
        guardDialog.showGuardMoneyDialog(context, mGuardInfoIntent, type, (bean, pos, code) -> {
            LogUtil.d(TAG, "选中项--" + pos + "--自己项--" + bean);
            if (code != 1) return;
            mPosition = pos;
            if (type == 0) { //个人人物详情入口开通
                showMoneyDialog(meTotalMonery);
            } else {
                // The female path reuses requestOpenGuard with the selected plan's day count, and
                // on success closes the dialog, runs guardSuccessBack with this page type and
                // refreshes the chat page.
                if (CacheData.INSTANCE.getMSex() == 0) { //女号直接发送同意，不需要进入扣费和充值页面
                    requestOpenGuard((code1 -> {
                        LogUtil.d(TAG, "--女号邀请守护成功回调--" + code1);
                        if (code1 == 1) {
                            guardDialog.dismiss();
                            guardSuccessBack();
                            //刷新一下聊天页面
                            refreshChatPage(context);
                        }
                    }), getOpenDay());
                } else {
                    showMoneyDialog(meTotalMonery);
                }
            }
        });
    }

    /**
     * Refreshes only when the activity is a chat activity that is not finishing; otherwise nothing
     * happens.
     */
    private void refreshChatPage(Activity context) {
        if (context != null && !context.isFinishing() && context instanceof IMNChatActivity) {
            LogUtil.logLogic("聊天页面刷新 1");
            ((IMNChatActivity) context).updateBaseInfo();  //刷新聊天页面
        }
    }

    /**
     * 显示充值或者开通界面
     */
    private void showMoneyDialog(Long meTotalMonery) {
        // Closes the plan dialog before opening the next one so only one dialog stays on screen.
        guardDialog.dismiss();
        LogUtil.d(TAG, "--总金额--" + meTotalMonery + "--扣费金额--" + getOpenMoney());
        // Example: a balance of 500 with a selected plan costing 1000 goes to the recharge dialog;
        // with a balance of 1000 or more it goes to the deduct confirmation.
        if (meTotalMonery >= getOpenMoney()) { //余额充足，弹出扣费确认
            showGuardPayDialog(meTotalMonery);

        } else {  //弹出充值
            //余额不足，不能进行开通，可以直接充值
            showGuardRechargeDialog(meTotalMonery);
        }
    }

    /**
     * Opens the recharge dialog for the selected plan, using its order id and open days for
     * whichever payment provider is chosen.
     */
    private void showGuardRechargeDialog(Long meTotalMonery) {
        if (mContext == null) return;
        guardDialog = new GuardDialog();
        guardDialog.showGuardRechargeDialog(mContext, meTotalMonery, getOpenMoney(), getOpenAmount(), (bean, payType, position) -> {
            LogUtil.d(TAG, "支付类型--" + payType);
            if (position != 1) return;
            if (payType == 1) { //微信
                // The success callback ignores its code, because the order helpers only invoke it
                // after requestOpenGuard succeeds, which always reports 1.
                saveWxOrder((code) -> payOrRechargeSuccessBack(mContext), getOrderId(), getOpenDay());
            } else {
                saveAliPayOrder((code) -> payOrRechargeSuccessBack(mContext), getOrderId(), getOpenDay());
            }
            // Tracks the recharge click for pages 0 and 1; page 2 sends no event here.
            rechargeGuardDot();
        });
    }

    /**
     * 扣费弹框
     */
    private void showGuardPayDialog(Long meTotalMonery) {
        // Balance is enough: asks for confirmation, then opens the guard with the selected plan's
        // day count.
        LogUtil.d(TAG, "扣费弹框确认--");
        if (mContext == null) return;
        guardDialog = new GuardDialog();
        guardDialog.showGuardPayDialog(mContext, meTotalMonery, getOpenMoney(), (type) -> {
            LogUtil.d(TAG, "--余额充足扣费弹框情况--" + type);
            if (isPaying) {
                AppUtils.toast("正在支付中...");
                return;
            }
            if (type == 1) {
                isPaying = true;
                requestOpenGuard((code) -> {
                    LogUtil.d(TAG, "--余额充值扣费成功回调--" + code);
                    if (code == 1) {
                        payOrRechargeSuccessBack(mContext);
                    }
                }, getOpenDay());  //余额扣费
            } else {
                isPaying = false;
                guardDialog.dismiss();
            }
            // Runs for both confirm and cancel, so both choices are tracked, except on page 2.
            payGuardDot(type);
        });
    }

    /**
     * 处理微信支付
     */
    private void saveWxOrder(MsgCallback msgCallback, int orderId, int openDay) {
        // Runs in the activity returned by ZyBaseAgent rather than mContext; only a payment result
        // of 1 continues to paySuccess, and other results end the flow silently.
        ZyBaseAgent.getActivity((context) -> {
            MsgCallback callback = (code) -> {
                if (code == 1) {
                    paySuccess(msgCallback, openDay);
                }
            };
            // The WeChat and Alipay helpers differ only in the pay-type code they pass to
            // PayManager.request.
            PayManager.request(context, orderId, 11, callback);
        });
    }

    /**
     * 处理支付宝支付
     */
    private void saveAliPayOrder(MsgCallback msgCallback, int orderId, int openDay) {
        ZyBaseAgent.getActivity((context -> {
            MsgCallback callback = (code) -> {
                if (code == 1) {
                    paySuccess(msgCallback, openDay);
                }
            };
            PayManager.request(context, orderId, 15, callback);
        }));
    }

    /**
     * 支付成功回调，刷新
     */
    private void paySuccess(MsgCallback msgCallback, int openDay) {
        // The chat page base info is refreshed after any successful payment, even when no callback
        // follows.
        IMNAgent.updateChatPageBaseInfo();
        // Without a callback there is nothing to report, so the open request is skipped.
        if (msgCallback == null) {
            return;
        }
        requestOpenGuard(msgCallback, openDay);
    }

    /**
     * 请求开通守护
     */
    private void requestOpenGuard(MsgCallback callback, int openDay) {
        LogUtil.d(TAG, "开通请求接口");
        // Both checks must pass, or the request is never sent and the callback never fires.
        if (callback == null) return;
        if (mContext == null) return;

        // Sends own user id, the stored peer id and the day count; the peer is whichever id the
        // latest entry call stored in mOtherId.
        RequestManager.requestGuard(mContext, CacheData.INSTANCE.getMUserId(), mOtherId, openDay, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int objectValue) {
                super.onFail(msg, code, objectValue);
                AppUtil.showToast(mContext, msg);
                // On failure the server message is shown and the paying flag is cleared, but the
                // callback is not called, so every caller's success branch stays idle.
                isPaying = false;
                LogUtil.d(TAG, "开通请求接口" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int objectValue) {
                super.onSuccess(object, msg, code, objectValue);
                LogUtil.d(TAG, "开通请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                isPaying = false;
                // The callback is only ever invoked with 1, and only here.
                callback.onUpdate(1);
            }
        });
    }

    /**
     * Plan fields come from one colon-separated string; for example "7:x:30:1000:99" gives order
     * id 7, 30 days, cost 1000 and recharge amount "99". Field 1 is not read.
     */
    private int getOrderId() {
        String[] orderInfo = getPositionInfo();
        if (orderInfo == null) {
            return 0;
        }
        // Missing plan data yields 0 here, 0 for days and cost, and "0" for the amount.
        return AppUtils.toInt(orderInfo[0]);
    }

    //守护周期
    private int getOpenDay() {
        String[] orderInfo = getPositionInfo();
        if (orderInfo == null) {
            return 0;
        }
        return AppUtils.toInt(orderInfo[2]);
    }

    //扣费金额
    private int getOpenMoney() {
        String[] orderInfo = getPositionInfo();
        if (orderInfo == null) {
            return 0;
        }
        return AppUtils.toInt(orderInfo[3]);
    }

    //充值金额
    private String getOpenAmount() {
        String[] orderInfo = getPositionInfo();
        if (orderInfo == null) {
            return "0";
        }
        return orderInfo[4];
    }

    //获取当前的位置数据
    private String[] getPositionInfo() {
        if (mGuardInfo == null) return null;
        List<String> guardPayItem = mGuardInfo.getGuardPayItem();
        if (guardPayItem == null) return null;
        String s = guardPayItem.get(mPosition);
        if (TextUtils.isEmpty(s)) return null;
        // Returns null when AppUtils.split gives null, which every getter then treats as "no
        // plan".
        String[] split = AppUtils.split(s, ":");
        if (split == null) return null;
        return split;
    }

    /**
     * 充值相关按钮统计
     */
    private void rechargeGuardDot() {
        if (mContext == null) return;
        // Page 2 (invite card) is deliberately not tracked by either helper.
        if (mClickPage == 0) {
            AppUtil.trackEvent(mContext, "click_RechargeAndGuard_Male_InHP");
        } else if (mClickPage == 1) {
            AppUtil.trackEvent(mContext, "click_RechargeAndGuard_Male_InMsgPage");
        }
    }

    /**
     * 支付相关按钮点击统计
     */
    private void payGuardDot(int position) {
        if (mContext == null) return;
        if (mClickPage == 0) {//详情页
            // Position is the pay dialog's type: 1 is confirm and any other value counts as
            // cancel.
            if (position == 1) {
                AppUtil.trackEvent(mContext, "click_SureAndGuard_Male_InHP");
            } else {
                AppUtil.trackEvent(mContext, "click_Cancle_Male_OpenGuardBox_InHP");
            }
        } else if (mClickPage == 1) {
            if (position == 1) {
                AppUtil.trackEvent(mContext, "click_SureAndGuard_Male_InMsgPage");
            } else {
                AppUtil.trackEvent(mContext, "click_Cancle_Male_OpenGuardBox_InMsgPage");
            }
        }
    }

    /**
     * 拒绝守护接口调用功能
     */
    public void refuseGuardBack(Activity context, int guardSenderId, int guardUserState, MsgCallback callBackMsg) {
        // Sends a refusal of the peer's guard invite for the current user; a missing activity or
        // callback, or a peer id of 0 or less, sends nothing.
        if (context == null || callBackMsg == null) return;
        if (guardSenderId <= 0) return;

        LogUtil.d("拒绝守护请求--对方ID--" + guardSenderId);
        RequestManager.requestRefuseGuard(context, CacheData.INSTANCE.getMUserId(), guardSenderId, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int objectValue) {
                super.onFail(msg, code, objectValue);
                AppUtil.showToast(context, msg);
                LogUtil.d(TAG, "拒绝请求接口失败" + msg);

            }

            @Override
            public void onSuccess(Object object, String msg, int code, int objectValue) {
                super.onSuccess(object, msg, code, objectValue);
                LogUtil.d(TAG, "拒绝请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                // Success calls back with 1; failure only shows the message and never calls back.
                callBackMsg.onUpdate(1);
            }
        });
        // Tracking happens right after the request is sent, without waiting for its result; state
        // 20 is the invite card and 21 the renewal card.
        if (guardUserState == 20) {
            AppUtil.trackEvent(context, "click_Refuse_Male_InviteBox_InMsgPage");
        } else if (guardUserState == 21) {
            AppUtil.trackEvent(context, "click_Refuse_Male_InviteExtendBox_InMsgPage");
        }
    }

}
