/*
 * Builds the bottom recharge panel. It sizes each section as a fraction of the screen height, asks
 * RechargeTwoManager for the goods list, draws up to nine goods in rows of three, and lets the
 * user pick one item and one of two pay methods. The chosen GoodsInfo is kept in checkGoods and
 * the method in payType; the pay button hands both to PayManager. The pay button, a tap on the
 * empty background and a tap behind the panel in RechargeDialog all end in recycleRes, which
 * empties the view and fires the close callback once.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GoodsInfo;
import com.callenia.baselibrary.bean.RechargeInfo;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.manager.RechargeDialogManager;
import zyxd.fish.live.manager.RechargeTwoManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class RechargeDialogView extends LinearLayout {
    /**
     * The order matters: init inflates the layout and fixes the section heights, which the later
     * findViewById calls and the data callback in loadContentView rely on.
     */
    public RechargeDialogView(Context context, CallBackObj callBack) {
        super(context);
        mCallBack = callBack;
        setGravity(Gravity.BOTTOM);
        init(context);
        requestData();
        initPayBtView();
        rechargeEvent();
        clickEmptyBg();
        connectCustomerEvent();
        rechargeAgreementEvent();
    }

    /**
     * Panel height in pixels, five sevenths of the screen height as computed in initSize.
     */
    public int getParentH() {
        return parentH;
    }

    /**
     * Close callback; recycleRes calls it once with null and then drops it, and RechargeDialog
     * uses it to dismiss itself.
     */
    private CallBackObj mCallBack;

    // 各子布局的高度
    private int parentH, titleH, contentH, platformH, rechargeBtH, agreementH;

    /**
     * Requests the list with argument 0. A null result only shows a network-error toast and leaves
     * the content area as inflated; any other result is cast to RechargeInfo and drawn.
     */
    private void requestData() {
        RechargeTwoManager.getRechargeData(result -> {
            if (result == null) {
                ToastUtil.showToast("网络异常，请重试！");
            } else {
                RechargeInfo info = (RechargeInfo) result;
                loadContentView(info);
            }
        }, 0);
    }

    private void init(Context context) {
        initSize(context);
        initView(context);
    }

    /**
     * Example: on a 2340 px screen parentH = 2340*5/7 = 1671 and one eleventh is 151, so title
     * 151, content 755, platform 302, button 302 and agreement 151; integer division leaves 10 px
     * unassigned.
     */
    private void initSize(Context context) {
        parentH = AppUtils.getHeightPx(context) * 5 / 7;
        // 均分成11份
        int eleventhH = parentH / 11;
        titleH = eleventhH;
        contentH = 5 * eleventhH;
        platformH = 2 * eleventhH;
        rechargeBtH = 2 * eleventhH;
        agreementH = eleventhH;
    }

    private View parentView;

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_view, null);
        addView(view);
        // The cast below requires this view's parent in the layout file to be a FrameLayout; its
        // height is changed in place before the first layout pass.
        parentView = view.findViewById(R.id.rechargeDialogParent);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        p.height = parentH;
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogTitleParent, titleH);
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogContentParent, contentH);
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogPlatformParent, platformH);
        // The pay-method section is split evenly between its heading and the row holding the two
        // method buttons.
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogPayTitleParent, platformH / 2);
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogPlateBtParent, platformH / 2);
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogButtonParent, rechargeBtH);
        RechargeDialogManager.setHeight(parentView, R.id.rechargeDialogAgreementParent, agreementH);
    }

    // 微信：11，支付宝：15
    private int payType = 11;

    /**
     * Returns early on a null or empty list, keeping whatever the layout already shows; otherwise
     * it clears the content area and refills it, so a second call replaces the rows rather than
     * appending to them.
     */
    private void loadContentView(RechargeInfo info) {
        List<GoodsInfo> list = info.getA();
        if (list == null) {
            return;
        }
        int len = list.size();
        if (len == 0) {
            return;
        }
        LinearLayout llParent = parentView.findViewById(R.id.rechargeDialogContentParent);
        llParent.removeAllViews();
        llParent.setBackgroundColor(Color.WHITE);

        LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentH);
        llParent.setLayoutParams(contentParams);

        TextView totalCoinsTv = parentView.findViewById(R.id.rechargeDialogTotalCoins);
        // getB is shown as the total coin balance; the empty-string concatenation turns the value
        // into text.
        totalCoinsTv.setText(info.getB() + "");

        // 每“行”3个充值项
        int perContentRowH = contentH / 3;
        // Example: with contentH 755 a row is 251, perItemH 50, normalLH 200 and rewardLH 200 +
        // 50/3*2 = 232; dividing before multiplying drops the remainder, giving 32 rather than 33.
        int perItemH = perContentRowH / 5;
        // 普通层占4/5，奖励层再多出2/3个单位
        int normalLH = perItemH * 4;
        int rewardLH = normalLH + perItemH / 3 * 2;

        int index;
        // Only indices 0, 3 and 6 start a row, each filling up to three slots from the items that
        // follow, and the break stops at nine items. With 7 items the third row gets only item 6,
        // and its other two slots are left as the row layout defines them.
        for (index = 0; index < len; index++) {
            if (index >= 9) {
                break;
            }
            if (index % 3 == 0) {
                View two = View.inflate(getContext(), R.layout.recharge_view_two_item, null);
                updateContentView(two.findViewById(R.id.rechargeItemOne), perContentRowH, rewardLH, normalLH, list.get(index), index, perItemH);
                int newIndex = index + 1;
                if (newIndex < len) {
                    updateContentView(two.findViewById(R.id.rechargeItemTwo), perContentRowH, rewardLH, normalLH, list.get(newIndex), newIndex, perItemH);
                }
                newIndex += 1;
                if (newIndex < len) {
                    updateContentView(two.findViewById(R.id.rechargeItemThree), perContentRowH, rewardLH, normalLH, list.get(newIndex), newIndex, perItemH);
                }
                llParent.addView(two);
            }
        }
    }

    private GoodsInfo checkGoods;
    private int checkPosition = -1;
    private TextView checkRmbTv, checkCoinsTv, checkUnitTv;
    private RelativeLayout checkBg;

    /**
     * Sizes one item slot, fills its badge, coin and price texts, decides whether it starts
     * selected, and installs its click handler; fifthH is the perItemH unit from loadContentView
     * and sets the badge height.
     */
    private void updateContentView(View view, int perContentRowH, int rewardLH, int normalLH, GoodsInfo goodsInfo, int newIndex, int fifthH) {
        FrameLayout fl = view.findViewById(R.id.rechargeItemParent);
        fl.setVisibility(VISIBLE);
        LinearLayout.LayoutParams paramsFL = (LinearLayout.LayoutParams) fl.getLayoutParams();
        paramsFL.height = perContentRowH;
        fl.setLayoutParams(paramsFL);

        FrameLayout rewardFl = view.findViewById(R.id.rechargeItemContentRewardsParent);
        FrameLayout.LayoutParams paramRewardFl = (FrameLayout.LayoutParams) rewardFl.getLayoutParams();
        paramRewardFl.height = rewardLH;
        rewardFl.setLayoutParams(paramRewardFl);

        FrameLayout normalFl = view.findViewById(R.id.rechargeItemContentNormalParent);
        FrameLayout.LayoutParams paramNFL = (FrameLayout.LayoutParams) normalFl.getLayoutParams();
        paramNFL.height = normalLH;
        normalFl.setLayoutParams(paramNFL);

        TextView rewardsTv = view.findViewById(R.id.rechargeRewardsTv);
        ImageView rewardsIv = view.findViewById(R.id.rechargeRewardsTv2);
        rewardsIv.setVisibility(GONE);

        // A non-empty getK is loaded with Glide as an image badge and takes precedence over the
        // text badge; otherwise the text badge appears only when getE is true, showing getG as the
        // first-recharge bonus.
        if (!TextUtils.isEmpty(goodsInfo.getK())) {
            rewardsIv.setVisibility(VISIBLE);
            rewardsTv.setVisibility(GONE);
            GlideUtil.loadIv(getContext(), rewardsIv, goodsInfo.getK());

            // 规则图标大小调整, 外部套了一个 FrameLayout
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rewardsIv.getLayoutParams();
            params.height = fifthH;
            rewardsIv.setLayoutParams(params);
        } else {
            if (goodsInfo.getE()) {
                rewardsTv.setVisibility(VISIBLE);
                rewardsTv.setText("首充送" + goodsInfo.getG() + "金币");
                // 规则图标大小调整
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rewardsTv.getLayoutParams();
                params.height = fifthH;
                rewardsTv.setLayoutParams(params);
            } else {
                rewardsTv.setVisibility(GONE);
            }
        }
        TextView coinsTv = view.findViewById(R.id.rechargeCoinsTv);
        coinsTv.setText(AppUtil.toString(goodsInfo.getC()));
        TextView rmbTv = view.findViewById(R.id.rechargeRmbTv);
        rmbTv.setText(goodsInfo.getD() + "元");

        // 选中背景色; 默认首个或标记为默认的选中
        int defaultPosition = goodsInfo.getI();
        // Items are handled in list order and updateCheckBg clears the previous highlight. So when
        // several items match (index 0, a getI of 1, or the remembered checkPosition), the last
        // match in order ends up highlighted and held in checkGoods.
        if (newIndex == 0 || defaultPosition == 1) {
            checkGoods = goodsInfo;
            updateCheckBg(view);
        } else {
            // checkPosition keeps the index of the last clicked item, so a rebuild of the rows
            // reselects it; -1 means nothing has been clicked.
            if (checkPosition > -1 && checkPosition == newIndex) {
                checkGoods = goodsInfo;
                updateCheckBg(view);
            } else {
                RelativeLayout rl = view.findViewById(R.id.rechargeItemCheckBg);
                rl.setVisibility(GONE);
            }
        }
        LogUtil.logLogic("是否是选中的默认的：" + goodsInfo.getI() + " " + goodsInfo.getD());
        // A click makes this item the one to be paid for, remembers its index for rebuilds, and
        // passes its price, read from getD as an int, to trackItem.
        view.setOnClickListener(v -> {
            checkGoods = goodsInfo;
            checkPosition = newIndex;
            updateCheckBg(view);
            trackItem(AppUtils.toInt(checkGoods.getD()));
        });
    }

    /**
     * Sends an analytics event only for the listed price values; any other value is logged and not
     * tracked.
     */
    private void trackItem(int num) {
        LogUtil.logLogic( "选中的充值数额：" + num);
        switch (num) {
            case 9:
                AppUtil.trackEvent(getContext(), "click_9BT_InFastPay");
                break;
            case 19:
                AppUtil.trackEvent(getContext(), "click_19BT_InFastPay");
                break;
            case 49:
                AppUtil.trackEvent(getContext(), "click_49BT_InFastPay");
                break;
            case 99:
                AppUtil.trackEvent(getContext(), "click_99BT_InFastPay");
                break;
            case 299:
                AppUtil.trackEvent(getContext(), "click_299BT_InFastPay");
                break;
            case 499:
                AppUtil.trackEvent(getContext(), "click_499BT_InFastPay");
                break;
            case 999:
                AppUtil.trackEvent(getContext(), "click_999BT_InFastPay");
                break;
            case 1999:
                AppUtil.trackEvent(getContext(), "click_1999BT_InFastPay");
                break;
            case 2999:
                AppUtil.trackEvent(getContext(), "click_2999BT_InFastPay");
                break;
            case 5999:
                AppUtil.trackEvent(getContext(), "click_5999BT_InFastPay");
                break;
        }
    }

    /**
     * Clears the previous highlight first so at most one item shows the check background and
     * accent colour, then stores this item's views so the next change can undo them.
     */
    private void updateCheckBg(View view) {
        updateUncheck();
        checkBg = view.findViewById(R.id.rechargeItemCheckBg);
        checkBg.setVisibility(VISIBLE);
        checkRmbTv = view.findViewById(R.id.rechargeRmbTv);
        checkRmbTv.setTextColor(Color.parseColor("#B857F4"));
        checkUnitTv = view.findViewById(R.id.rechargeUnit);
        checkUnitTv.setTextColor(Color.parseColor("#B857F4"));
        checkCoinsTv = view.findViewById(R.id.rechargeCoinsTv);
        checkCoinsTv.setTextColor(Color.parseColor("#B857F4"));
    }

    /**
     * Restores the default dark text colour, hides the check background and drops each reference;
     * references that are already null are skipped, so the first selection has nothing to undo.
     */
    private void updateUncheck() {
        if (checkBg != null) {
            checkBg.setVisibility(GONE);
            checkBg = null;
        }
        if (checkRmbTv != null) {
            checkRmbTv.setTextColor(Color.parseColor("#333333"));
            checkRmbTv = null;
        }
        if (checkCoinsTv != null) {
            checkCoinsTv.setTextColor(Color.parseColor("#333333"));
            checkCoinsTv = null;
        }
        if (checkUnitTv != null) {
            checkUnitTv.setTextColor(Color.parseColor("#333333"));
            checkUnitTv = null;
        }
    }

    /**
     * Both pay plates use the same child ids, so each lookup is scoped to its own plate, and the
     * second plate is relabelled with the Alipay icon and name. The switch then applies the stored
     * payType; a value other than 11 or 15 keeps the WeChat-selected defaults set above.
     */
    private void initPayBtView() {
        LinearLayout plateOne = findViewById(R.id.rechargePlateOne);
        FrameLayout wxCheckBg = plateOne.findViewById(R.id.rechargePayCheckBg);
        LinearLayout wxUnCheckBg = plateOne.findViewById(R.id.rechargePayUnCheckBg);
        // 微信默认选中
        wxCheckBg.setVisibility(VISIBLE);
        wxUnCheckBg.setVisibility(GONE);

        LinearLayout plateTwo = findViewById(R.id.rechargePlateTwo);
        FrameLayout aliCheckBg = plateTwo.findViewById(R.id.rechargePayCheckBg);
        LinearLayout aliUnCheckBg = plateTwo.findViewById(R.id.rechargePayUnCheckBg);
        ImageView aliPayIcon = plateTwo.findViewById(R.id.rechargePayIcon);
        aliPayIcon.setBackgroundResource(R.mipmap.alipay_icon);
        TextView payName = plateTwo.findViewById(R.id.rechargePayName);
        payName.setText("支付宝支付");
        // 支付宝默认不选中
        aliCheckBg.setVisibility(GONE);
        aliUnCheckBg.setVisibility(VISIBLE);

        // The click handlers capture all four views, so choosing either method updates both plates
        // at once.
        plateOne.setOnClickListener(view -> checkWxPay(wxCheckBg, wxUnCheckBg, aliCheckBg, aliUnCheckBg));
        plateTwo.setOnClickListener(view -> checkAliPay(wxCheckBg, wxUnCheckBg, aliCheckBg, aliUnCheckBg));

        switch (payType) {
            case 11:
                checkWxPay(wxCheckBg, wxUnCheckBg, aliCheckBg, aliUnCheckBg);
                break;
            case 15:
                checkAliPay(wxCheckBg, wxUnCheckBg, aliCheckBg, aliUnCheckBg);
                break;
        }
    }

    /**
     * Stores 11, which the pay button reads later, and shows the WeChat plate as checked and the
     * Alipay plate as unchecked.
     */
    private void checkWxPay(FrameLayout wxCheckBg, LinearLayout wxUnCheckBg, FrameLayout aliCheckBg, LinearLayout aliUnCheckBg) {
        payType = 11;
        // 支付宝不选中
        wxCheckBg.setVisibility(VISIBLE);
        wxUnCheckBg.setVisibility(GONE);
        aliCheckBg.setVisibility(GONE);
        aliUnCheckBg.setVisibility(VISIBLE);
    }

    /**
     * Stores 15 and mirrors checkWxPay, showing the Alipay plate as checked.
     */
    private void checkAliPay(FrameLayout wxCheckBg, LinearLayout wxUnCheckBg, FrameLayout aliCheckBg, LinearLayout aliUnCheckBg) {
        payType = 15;
        // 微信不选中
        wxCheckBg.setVisibility(GONE);
        wxUnCheckBg.setVisibility(VISIBLE);
        aliCheckBg.setVisibility(VISIBLE);
        aliUnCheckBg.setVisibility(GONE);
    }

    /**
     * Without a selected item the pay button only shows a toast. Otherwise it gets an activity
     * from ZyBaseAgent, sets the shared Constants.isClickRechargeDialog flag, and requests payment
     * for checkGoods.getA with 11 for WeChat or 15 for any other payType. It then closes the
     * panel.
     */
    private void rechargeEvent() {
        View view = findViewById(R.id.rechargeGotoPay);
        view.setOnClickListener(v -> {
            if (checkGoods == null) {
                ToastUtil.showToast("充值异常，请重新选择");
                return;
            }
            LogUtil.logLogic("微信支付 1");
            // 微信：11，支付宝：15
            ZyBaseAgent.getActivity(activity -> {
                LogUtil.logLogic("微信支付 2");
                Constants.isClickRechargeDialog = true;
                AppUtil.trackEvent(getContext(), "click_ConfirmRechargeBT_InFastPay");
                if (payType == 11) {
                    LogUtil.logLogic("微信支付 3");
                    // checkGoods is checked again inside the callback because recycleRes,
                    // reachable from other close paths, sets it to null.
                    if (checkGoods != null) {
                        PayManager.request(activity, checkGoods.getA(), 11, null);
                    }
                } else {
                    if (checkGoods != null) {
                        PayManager.request(activity, checkGoods.getA(), 15, null);
                    }
                }
                // Closing right after the request clears the selection and fires mCallBack, so the
                // owning dialog is dismissed once the request has been issued.
                recycleRes();
            });
        });
    }

    /**
     * Opens the customer-service web page with an activity from ZyBaseAgent, setting the same
     * shared flag as the pay button and tracking the click first.
     */
    private void connectCustomerEvent() {
        View customerView = findViewById(R.id.rechargeCustomer);
        customerView.setOnClickListener(v -> {
            ZyBaseAgent.getActivity(activity -> {
                Constants.isClickRechargeDialog = true;
                AppUtil.trackEvent(activity, "click_ContactCS_InTopUpPage");
                AppUtil.startCustomerWeb(activity);
            });
        });
    }

    /**
     * Opens a web page through MFGT with the argument 7, after setting the same shared flag.
     */
    private void rechargeAgreementEvent() {
        View agreementView = findViewById(R.id.userRechargeAgreement);
        agreementView.setOnClickListener(v -> {
            ZyBaseAgent.getActivity(activity -> {
                Constants.isClickRechargeDialog = true;
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 7);
            });
        });
    }

    /**
     * Tapping the area outside the panel closes it the same way paying does, through recycleRes.
     */
    private void clickEmptyBg() {
        View bgView = findViewById(R.id.rechargeDialogBg);
        bgView.setOnClickListener(v -> recycleRes());
    }

    /**
     * Removes every child view, clears the selected item and the highlighted views, then calls
     * mCallBack once with null. Setting it to null afterwards means later calls, such as a
     * background tap after paying, do not fire the callback again.
     */
    public void recycleRes() {
        removeAllViews();
        if (checkGoods != null) {
            checkGoods = null;
        }
        if (checkRmbTv != null) {
            checkRmbTv = null;
        }
        if (checkCoinsTv != null) {
            checkCoinsTv = null;
        }
        if (checkBg != null) {
            checkBg = null;
        }
        if (mCallBack != null) {
            mCallBack.onBack(null);
            mCallBack = null;
        }
    }
}
