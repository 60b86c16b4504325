/*
 * Runs a recharge screen that loads recharge data through RechargeTwoManager in onCreate and again
 * in every onResume, then redraws three regions: a top balance panel, a grid of goods, and a
 * bottom panel for choosing the payment method. Region heights are fractions of the screen height,
 * computed once by initSize and cached in fields. Selecting a goods cell sets checkGoods, which
 * points at the goods, and a group of view fields that keep its highlight. The two payment plates
 * set payType. The pay button passes the selected goods and payType to PayManager, whose onCreate,
 * onResume and onDestroy are called from the matching lifecycle methods here.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GoodsInfo;
import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.RechargeInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.manager.RechargeTwoManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

/**
 * @desc：充值界面2
 */
public class RechargePageTwo extends MyBaseActivity {

    // 11 为微信支付，15 为支付宝支付
    private int payType = 11;

    /**
     * Views of the goods cell that is highlighted now, kept so that updateUncheck can restore
     * their look; each is null while no cell is highlighted.
     */
    private RelativeLayout checkBg;
    private TextView checkRmbTv, checkUnitTv, checkCoinsTv;
    /**
     * Index of the last goods cell the user tapped, or -1 when none. It survives a reload by
     * requestData, so the cell at this index is highlighted again, and recycleRes resets it.
     */
    private int checkPosition = -1;
    /**
     * Goods that the pay button sends to PayManager; while it is null, payment stops with a toast.
     */
    private GoodsInfo checkGoods;

    /**
     * Cached pixel sizes; zero means not yet computed, so initSize fills each one only once.
     */
    private int sw, sh, topH, bottomH, contentH;
    /**
     * isRefresh is set when pay is clicked and on pause after an Alipay click, and cleared on
     * resume; the shown code only logs it. isClickAliPay is never reset, so once Alipay is used,
     * every later pause sets isRefresh.
     */
    private boolean isRefresh, isClickAliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_view_two);
        AppUtils.setTransBg(this);
        PayManager.onCreate();
        // Clears any selection state and calls RechargeTwoManager.destroy before the first request
        // is made.
        recycleRes();
        setOnClick();
        LogUtil.logLogic("刷新订单界面信息 onCreate");
        // onResume also calls requestData, so a fresh launch issues two loads, one here and one
        // right after in onResume.
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onResume();
        LogUtil.logLogic("刷新订单界面信息 onResume " + isRefresh);
        isRefresh = false;
        // Reassigns every click listener on resume; each call replaces the earlier listener on the
        // same view, so handlers do not pile up.
        setOnClick();
        LogUtil.logLogic("刷新订单界面信息 onResume2");
        // Reloads the data each time the screen comes back to the foreground, for example after
        // the payment flow or a web page, so the balances and goods are redrawn.
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isClickAliPay) {
            isRefresh = true;
        }
        LogUtil.logLogic("刷新订单界面信息 onPause");
    }

    private void setOnClick() {
        backEvent();
        helpEvent();
        rechargeEvent();
        incomeDetailEvent();
        rechargeAgreementEvent();
        connectCustomerEvent();
    }

    private void requestData() {
        // On a null result the toast is shown and the views from the last load stay as they were;
        // otherwise the top, content and bottom regions are rebuilt in that order. The trailing 0
        // is passed to getRechargeData unchanged.
        RechargeTwoManager.getRechargeData(t -> {
            if (t == null) {
                ToastUtil.showToast("网络异常，请重试！");
                return;
            }
            LogUtil.logLogic("刷新订单界面信息");
            RechargeInfo rechargeInfo = (RechargeInfo) t;
            loadTopView(rechargeInfo);
            loadContentView(rechargeInfo);
            loadBottomView();
        }, 0);
    }

    /**
     * Splits the screen height into sevenths: 2 for the top, 3 for the content, 2 for the bottom.
     * Example: with sh = 2100, unit = 300, so topH = 600, contentH = 900 and bottomH = 600.
     * Integer division can leave up to 6 pixels unassigned; with sh = 2000, unit = 285 and the
     * three heights total 1995.
     */
    private void initSize() {
        if (sw == 0) {
            sw = AppUtils.getWidthPx(this);
        }
        if (sh == 0) {
            sh = AppUtils.getHeightPx(this);
        }
        // Recomputed on each call, but it only matters while a height is still zero.
        int unit = sh / 7;
        if (topH == 0) {
            topH = unit * 2;
        }
        if (bottomH == 0) {
            bottomH = unit * 2;
        }
        if (contentH == 0) {
            contentH = unit * 3;
        }
    }

    /**
     * 顶部界面
     */
    private void loadTopView(RechargeInfo data) {
        initSize();
        LinearLayout rechargeTopParent = findViewById(R.id.rechargeTopParent);
        rechargeTopParent.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rechargeTopParentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topH);
        rechargeTopParent.setLayoutParams(rechargeTopParentLp);

        // Example with topH = 600: unit = 200 for the back row, parentH1 = 400, and parentH2 = 400
        // - 50 = 350 for the detail block. Each of its two child rows then gets childH = 175.
        int unit = topH / 3;
        int parentH1 = unit * 2;
        int parentH2 = parentH1 - parentH1 / 8;

        RelativeLayout rechargeTopBackParent = findViewById(R.id.rechargeTopBackParent);
        LinearLayout.LayoutParams rechargeTopBackParentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit);
        rechargeTopBackParent.setLayoutParams(rechargeTopBackParentLp);

        RelativeLayout rechargeTopDetailParent = findViewById(R.id.rechargeTopDetailParent);
        LinearLayout.LayoutParams rechargeTopDetailParentLp = (LinearLayout.LayoutParams) rechargeTopDetailParent.getLayoutParams();
        rechargeTopDetailParentLp.height = parentH2;
        rechargeTopDetailParent.setLayoutParams(rechargeTopDetailParentLp);

        int childH = parentH2 / 2;

        LinearLayout rechargeCoinsInfoParent = findViewById(R.id.rechargeCoinsInfoParent);
        LinearLayout.LayoutParams rechargeCoinsInfoParentLp = (LinearLayout.LayoutParams) rechargeCoinsInfoParent.getLayoutParams();
        rechargeCoinsInfoParentLp.height = childH;
        rechargeCoinsInfoParent.setLayoutParams(rechargeCoinsInfoParentLp);

        LinearLayout rechargeCoinsDetailInfoParent = findViewById(R.id.rechargeCoinsDetailInfoParent);
        LinearLayout.LayoutParams rechargeCoinsDetailInfoParentLp = (LinearLayout.LayoutParams) rechargeCoinsDetailInfoParent.getLayoutParams();
        rechargeCoinsDetailInfoParentLp.height = childH;
        rechargeCoinsDetailInfoParent.setLayoutParams(rechargeCoinsDetailInfoParentLp);

        TextView rechargeMyCoinsTv = findViewById(R.id.rechargeMyCoinsTv);
        // Fields B, C and D of the recharge info fill the three coin counters.
        rechargeMyCoinsTv.setText(AppUtil.toString(data.getB()));

        TextView rechargePresentCoinsTv = findViewById(R.id.rechargePresentCoinsTv);
        rechargePresentCoinsTv.setText(AppUtil.toString(data.getC()));

        TextView rechargeVideoExperienceCoinsTv = findViewById(R.id.rechargeVideoExperienceCoinsTv);
        rechargeVideoExperienceCoinsTv.setText(AppUtil.toString(data.getD()));
    }

    /**
     * 中间界面
     */
    private void loadContentView(RechargeInfo data) {
        initSize();
        List<GoodsInfo> g = data.getA();

        // A null or empty goods list returns before removeAllViews, so the grid from the previous
        // load stays on screen.
        if (g == null) {
            return;
        }
        int rechargeNoListSize = g.size();

        if (rechargeNoListSize == 0) {
            return;
        }
        LinearLayout rechargeContentParent = findViewById(R.id.rechargeContentParent);
        // Clears the rows from any earlier load so that repeated calls do not stack them.
        rechargeContentParent.removeAllViews();
        rechargeContentParent.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rechargeContentParentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentH);
        rechargeContentParent.setLayoutParams(rechargeContentParentLp);

        // Example with contentH = 900: rows are 300 high, contentParentH1 = 60, the normal card is
        // 240, and the rewards card is 240 + 60 / 3 * 2 = 280, that is 40 taller.
        int unit = contentH / 3;

        int itemParentH = unit;
        int contentParentH1 = itemParentH / 5;
        int contentParentH = contentParentH1 * 4;
        int contentParentH2 = contentParentH + contentParentH1 / 3 * 2;

        // The index moves one at a time, but work happens only at multiples of 3, and each such
        // index builds one row of up to three cells.
        for (int i = 0; i < rechargeNoListSize; i++) {
            if (i % 3 == 0) {
                // Row starts 0, 3, 6 and 9 pass, and 12 returns, so at most four rows and twelve
                // goods are drawn; goods after index 11 never appear.
                if (i > 9) {
                    return;
                }
                View itemV = View.inflate(this, R.layout.recharge_view_two_item, null);

                View rechargeItemV1 = itemV.findViewById(R.id.rechargeItemOne);
                updateContentView(rechargeItemV1, itemParentH, contentParentH2, contentParentH, g.get(i), i, contentParentH1);

                int i1 = i + 1;
                // On the last row, slots past the end of the list are not passed to
                // updateContentView, so they keep the state set in the inflated layout.
                if (i1 < rechargeNoListSize) {
                    View rechargeItemV2 = itemV.findViewById(R.id.rechargeItemTwo);
                    updateContentView(rechargeItemV2, itemParentH, contentParentH2, contentParentH, g.get(i1), i1, contentParentH1);
                }

                int i2 = i1 + 1;
                if (i2 < rechargeNoListSize) {
                    View rechargeItemV3 = itemV.findViewById(R.id.rechargeItemThree);
                    updateContentView(rechargeItemV3, itemParentH, contentParentH2, contentParentH, g.get(i2), i2, contentParentH1);
                }
                rechargeContentParent.addView(itemV);
            }
        }
    }

    /**
     * Sizes one goods cell, picks its reward badge, fills the coins and price, decides whether it
     * starts highlighted, and sets its tap handler. Heights come from loadContentView: the row
     * height, the rewards and normal card heights, and the badge height.
     */
    private void updateContentView(View itemV1, int itemParentH, int contentParentH2, int contentParentH, GoodsInfo goodsInfo, int pos, int contentParentH1) {
        FrameLayout rechargeItemParent1 = itemV1.findViewById(R.id.rechargeItemParent);
        rechargeItemParent1.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams rechargeItemParentLp = (LinearLayout.LayoutParams) rechargeItemParent1.getLayoutParams();
        rechargeItemParentLp.height = itemParentH;
        rechargeItemParent1.setLayoutParams(rechargeItemParentLp);

        FrameLayout rechargeItemContentRewardsParent = itemV1.findViewById(R.id.rechargeItemContentRewardsParent);
        FrameLayout.LayoutParams rechargeItemContentRewardsParentLp = (FrameLayout.LayoutParams) rechargeItemContentRewardsParent.getLayoutParams();
        rechargeItemContentRewardsParentLp.height = contentParentH2;
        rechargeItemContentRewardsParent.setLayoutParams(rechargeItemContentRewardsParentLp);

        FrameLayout rechargeItemContentNormalParent = itemV1.findViewById(R.id.rechargeItemContentNormalParent);
        FrameLayout.LayoutParams rechargeItemContentNormalParentLp = (FrameLayout.LayoutParams) rechargeItemContentNormalParent.getLayoutParams();
        rechargeItemContentNormalParentLp.height = contentParentH;
        rechargeItemContentNormalParent.setLayoutParams(rechargeItemContentNormalParentLp);

        TextView rechargeRewardsTv = itemV1.findViewById(R.id.rechargeRewardsTv);

        ImageView rechargeRewardsTv2 = itemV1.findViewById(R.id.rechargeRewardsTv2);
        // The image badge starts hidden on every call so that only the branch below decides
        // whether it shows.
        rechargeRewardsTv2.setVisibility(View.GONE);

        LogUtil.logLogic("下发的商品信息：" + goodsInfo.toString());
        // A non-empty image URL in K takes priority and hides the text badge. Otherwise, when E is
        // true, a first-recharge text badge with amount G is shown; when E is false, no badge is
        // shown.
        if (!TextUtils.isEmpty(goodsInfo.getK())) {
            GlideUtil.loadIv(this, rechargeRewardsTv2, goodsInfo.getK());
            rechargeRewardsTv.setVisibility(View.GONE);
            rechargeRewardsTv2.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams rechargeRewardsTv2Lp = (FrameLayout.LayoutParams) rechargeRewardsTv2.getLayoutParams();
            rechargeRewardsTv2Lp.height = contentParentH1;
            rechargeRewardsTv2.setLayoutParams(rechargeRewardsTv2Lp);
        } else {
            if (goodsInfo.getE()) {
                rechargeRewardsTv.setVisibility(View.VISIBLE);
                rechargeRewardsTv.setText("首充送" + goodsInfo.getG() + "金币");
                FrameLayout.LayoutParams rechargeRewardsTv1Lp = (FrameLayout.LayoutParams) rechargeRewardsTv.getLayoutParams();
                rechargeRewardsTv1Lp.height = contentParentH1;
                rechargeRewardsTv.setLayoutParams(rechargeRewardsTv1Lp);
            } else {
                rechargeRewardsTv.setVisibility(View.GONE);
            }
        }

        TextView rechargeCoinsTv = itemV1.findViewById(R.id.rechargeCoinsTv);
        rechargeCoinsTv.setText(AppUtil.toString(goodsInfo.getC()));

        TextView rechargeRmbTv = itemV1.findViewById(R.id.rechargeRmbTv);
        rechargeRmbTv.setText(goodsInfo.getD() + "元");

        // Cells are processed in index order, and every highlight first clears the previous one,
        // so the last matching cell wins. Example: goods 0 and 4 have I == 1 and checkPosition ==
        // 2. Cell 0 is highlighted, then cell 2, then cell 4, so checkGoods ends as goods 4.
        int isCheck = goodsInfo.getI(); // 1 为默认
        if (pos == 0 || isCheck == 1) {
            this.checkGoods = goodsInfo;
            updateCheckBg(itemV1);
        } else {
            if (checkPosition > -1 && checkPosition == pos) {
                this.checkGoods = goodsInfo;
                updateCheckBg(itemV1);
            } else {
                // 改变状态
                RelativeLayout rechargeItemCheckBg = itemV1.findViewById(R.id.rechargeItemCheckBg);
                rechargeItemCheckBg.setVisibility(View.GONE);
            }
        }
        LogUtil.logLogic("是否是选中的默认的：" + goodsInfo.getI() + " " + goodsInfo.getD());

        // A tap stores both the goods and its index, so the choice is kept for payment and
        // restored after the next reload.
        itemV1.setOnClickListener(view -> {
            this.checkGoods = goodsInfo;
            this.checkPosition = pos;
            updateCheckBg(itemV1);
        });
    }

    /**
     * Calls updateUncheck first, so at most one cell is highlighted; the new cell's views are then
     * stored for the next clear.
     */
    private void updateCheckBg(View itemV1) {
        updateUncheck(); // 之前选中的清除
        checkBg = itemV1.findViewById(R.id.rechargeItemCheckBg);
        checkBg.setVisibility(View.VISIBLE);

        checkRmbTv = itemV1.findViewById(R.id.rechargeRmbTv);
        checkRmbTv.setTextColor(Color.parseColor("#B857F4"));

        checkUnitTv = itemV1.findViewById(R.id.rechargeUnit);
        checkUnitTv.setTextColor(Color.parseColor("#B857F4"));

        checkCoinsTv = itemV1.findViewById(R.id.rechargeCoinsTv);
        checkCoinsTv.setTextColor(Color.parseColor("#B857F4"));
    }

    // 将之前选中的清除
    private void updateUncheck() {
        if (checkBg != null) {
            checkBg.setVisibility(View.GONE);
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
     * 底部所有界面
     */
    private void loadBottomView() {
        // Example with bottomH = 600: the plate and pay blocks get 300 each, the pay title and
        // plate rows get 150 each, the confirm row gets 200 and the agreement row gets 100.
        initSize();
        LinearLayout rechargeBottomParent = findViewById(R.id.rechargeBottomParent);
        LinearLayout.LayoutParams rechargeBottomParentLp = (LinearLayout.LayoutParams) rechargeBottomParent.getLayoutParams();
        rechargeBottomParentLp.height = bottomH;
        rechargeBottomParent.setLayoutParams(rechargeBottomParentLp);

        int bottomChildParentH = bottomH / 2;

        LinearLayout rechargeBottomPlate = findViewById(R.id.rechargeBottomPlate);
        LinearLayout.LayoutParams rechargeBottomPlateLp = (LinearLayout.LayoutParams) rechargeBottomPlate.getLayoutParams();
        rechargeBottomPlateLp.height = bottomChildParentH;
        rechargeBottomPlate.setLayoutParams(rechargeBottomPlateLp);

        LinearLayout rechargeBottomPay = findViewById(R.id.rechargeBottomPay);
        LinearLayout.LayoutParams rechargeBottomPayLp = (LinearLayout.LayoutParams) rechargeBottomPay.getLayoutParams();
        rechargeBottomPayLp.height = bottomChildParentH;
        rechargeBottomPay.setLayoutParams(rechargeBottomPayLp);

        int subChildParentH = bottomChildParentH / 2;

        LinearLayout rechargePayTitleParent = findViewById(R.id.rechargePayTitleParent);
        LinearLayout.LayoutParams rechargePayTitleParentLp = (LinearLayout.LayoutParams) rechargePayTitleParent.getLayoutParams();
        rechargePayTitleParentLp.height = subChildParentH;
        rechargePayTitleParent.setLayoutParams(rechargePayTitleParentLp);

        LinearLayout rechargePlateParent = findViewById(R.id.rechargePlateParent);
        LinearLayout.LayoutParams rechargePlateParentLp = (LinearLayout.LayoutParams) rechargePlateParent.getLayoutParams();
        rechargePlateParentLp.height = subChildParentH;
        rechargePlateParent.setLayoutParams(rechargePlateParentLp);

        int subStrChildH = bottomChildParentH / 3;

        LinearLayout rechargeConfirmParent = findViewById(R.id.rechargeConfirmParent);
        LinearLayout.LayoutParams rechargeConfirmParentLp = (LinearLayout.LayoutParams) rechargeConfirmParent.getLayoutParams();
        rechargeConfirmParentLp.height = subStrChildH * 2;
        rechargeConfirmParent.setLayoutParams(rechargeConfirmParentLp);

        LinearLayout rechargeAgreementParent = findViewById(R.id.rechargeAgreementParent);
        LinearLayout.LayoutParams rechargeAgreementParentLp = (LinearLayout.LayoutParams) rechargeAgreementParent.getLayoutParams();
        rechargeAgreementParentLp.height = subStrChildH;
        rechargeAgreementParent.setLayoutParams(rechargeAgreementParentLp);

        initPayBtView();
    }

    /**
     * Both plates come from the same layout, so plate two is given the Alipay icon and label here.
     * After the listeners are attached, the switch applies the current payType again, so a reload
     * keeps the method the user chose; 11 is the value before any choice.
     */
    private void initPayBtView() {
        LinearLayout rechargePlateOne = findViewById(R.id.rechargePlateOne);
        FrameLayout rechargePayCheckBgOne = rechargePlateOne.findViewById(R.id.rechargePayCheckBg);
        LinearLayout rechargePayUnCheckBgOne = rechargePlateOne.findViewById(R.id.rechargePayUnCheckBg);
        rechargePayCheckBgOne.setVisibility(View.VISIBLE);
        rechargePayUnCheckBgOne.setVisibility(View.GONE);

        LinearLayout rechargePlateTwo = findViewById(R.id.rechargePlateTwo);
        FrameLayout rechargePayCheckBgTwo = rechargePlateTwo.findViewById(R.id.rechargePayCheckBg);
        LinearLayout rechargePayUnCheckBgTwo = rechargePlateTwo.findViewById(R.id.rechargePayUnCheckBg);
        ImageView rechargePayIcon = rechargePlateTwo.findViewById(R.id.rechargePayIcon);
        rechargePayIcon.setBackgroundResource(R.mipmap.alipay_icon);
        TextView rechargePayName = rechargePlateTwo.findViewById(R.id.rechargePayName);
        rechargePayName.setText("支付宝支付");
        rechargePayCheckBgTwo.setVisibility(View.GONE);
        rechargePayUnCheckBgTwo.setVisibility(View.VISIBLE);

        rechargePlateOne.setOnClickListener(view -> checkWxPay(rechargePayCheckBgOne, rechargePayUnCheckBgOne, rechargePayCheckBgTwo, rechargePayUnCheckBgTwo));
        rechargePlateTwo.setOnClickListener(view -> checkAliPay(rechargePayCheckBgOne, rechargePayUnCheckBgOne, rechargePayCheckBgTwo, rechargePayUnCheckBgTwo));

        // 初始化界面支付选中状态
        switch (payType) {
            case 11:
                checkWxPay(rechargePayCheckBgOne, rechargePayUnCheckBgOne, rechargePayCheckBgTwo, rechargePayUnCheckBgTwo);
                break;

            case 15:
                checkAliPay(rechargePayCheckBgOne, rechargePayUnCheckBgOne, rechargePayCheckBgTwo, rechargePayUnCheckBgTwo);
                break;
        }
    }

    /**
     * The first pair of views belongs to plate one and the second pair to plate two. The payType
     * set here is read by rechargeEvent when the pay button is clicked.
     */
    private void checkWxPay(FrameLayout rechargePayCheckBg, LinearLayout rechargePayUnCheckBg, FrameLayout rechargePayCheckBg2, LinearLayout rechargePayUnCheckBg2) {
        payType = 11;
        rechargePayCheckBg.setVisibility(View.VISIBLE);
        rechargePayUnCheckBg.setVisibility(View.GONE);
        rechargePayCheckBg2.setVisibility(View.GONE);
        rechargePayUnCheckBg2.setVisibility(View.VISIBLE);
    }

    private void checkAliPay(FrameLayout rechargePayCheckBg, LinearLayout rechargePayUnCheckBg, FrameLayout rechargePayCheckBg2, LinearLayout rechargePayUnCheckBg2) {
        payType = 15;
        rechargePayCheckBg.setVisibility(View.GONE);
        rechargePayUnCheckBg.setVisibility(View.VISIBLE);
        rechargePayCheckBg2.setVisibility(View.VISIBLE);
        rechargePayUnCheckBg2.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection state and the manager data before PayManager is told that the
        // screen is destroyed.
        recycleRes();
        PayManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; recycleRes runs again later in onDestroy, which is
        // harmless because it only resets fields and calls destroy.
        super.onBackPressed();
        recycleRes();
    }

    /**
     * Resets every selection field and checkPosition, then calls RechargeTwoManager.destroy.
     * Called in onCreate, onDestroy and onBackPressed.
     */
    private void recycleRes() {
        checkBg = null;
        checkGoods = null;
        checkRmbTv = null;
        checkUnitTv = null;
        checkPosition = -1;
        checkCoinsTv = null;
        RechargeTwoManager.destroy();
    }

    /**
     * 充值帮助问题点击
     */
    private void helpEvent() {
        findViewById(R.id.rechargeQuestions).setOnClickListener(view -> {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showRechargeQuestion(RechargePageTwo.this);
        });
    }

    /**
     * 返回点击事件
     */
    private void backEvent() {
        findViewById(R.id.rechargeBack).setOnClickListener(view -> finish());
    }

    /**
     * 去支付点击事件
     */
    private void rechargeEvent() {
        findViewById(R.id.rechargeGotoPay).setOnClickListener(v -> {
            // Reached when no cell was highlighted, for example when the goods list came back
            // empty or the request failed.
            if (checkGoods == null) {
                ToastUtil.showToast("充值异常，请重新选择");
                return;
            }
            // The payment request is sent only when AppUtils.updateViewTime(2000) returns true;
            // otherwise the click does nothing.
            if (AppUtils.updateViewTime(2000)) {
                isRefresh = true;
                LogUtil.logLogic("刷新订单界面信息 确认支付");
                if (payType == 11) {
                    // Field A of the selected goods is passed to PayManager together with the code
                    // of the chosen method.
                    PayManager.request(RechargePageTwo.this, checkGoods.getA(), 11, null);
                } else {
                    isClickAliPay = true;
                    PayManager.request(RechargePageTwo.this, checkGoods.getA(), 15, null);
                }
            }
        });
    }

    /**
     * 收支明细点击
     */
    private void incomeDetailEvent() {
        findViewById(R.id.rechargeIncomeDetail).setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_IncomeAndExpenditureDetails");
            // Asks for the web page URLs with the cached user id. On success, null data or an
            // empty payRecord URL is ignored; otherwise the payment record page opens in the app's
            // web view.
            RequestManager.getHtmlUrl(RechargePageTwo.this, CacheData.INSTANCE.getMUserId(), new RequestBack() {
                @Override
                public void onSuccess(Object data, String msg, int code, int requestCode) {
                    super.onSuccess(data, msg, code, requestCode);
                    if (data == null) {
                        return;
                    }
                    String url = ((HtmlInfo) data).getPayRecord();
                    LogUtil.d("获取H5链接成功--收支明细链接--" + url);
                    if (!TextUtils.isEmpty(url)) {
                        AppUtil.jumpToMyWebPageUserId(RechargePageTwo.this, url, "", false);
                    }
                }
            });
        });
    }

    /**
     * 联系客服点击事件
     */
    private void connectCustomerEvent() {
        findViewById(R.id.rechargeCustomer).setOnClickListener(view -> {
            // Logs an analytics event before opening the customer service web page.
            AppUtil.trackEvent(this, "click_ContactCS_InTopUpPage");
            AppUtil.startCustomerWeb(this);
        });
    }

    /**
     * 用户充值协议
     */
    private void rechargeAgreementEvent() {
        // Opens the recharge agreement page through MFGT with the argument 7.
        findViewById(R.id.userRechargeAgreement).setOnClickListener(view -> MFGT.INSTANCE.gotoWebAgentActivity(this, 7));
    }

    private void wxH5() {
    }
}
