/*
 * Runs a member-center screen where the user switches between a VIP tab and an SVIP tab, picks a
 * price package and a payment channel, and starts a purchase. Whenever a tab is chosen,
 * requestVipRecharge fetches that tab's price list and refills goodList in place. It then picks
 * the default item into mPosition, binds the three-column grid and rebinds the open button.
 * mTagPosition (tab), mPosition (package) and payType (WeChat or Alipay) are shared between the
 * listeners and read when the open button is pressed. A completed payment leads to
 * requestUserInfo, which shows a success dialog and refreshes the texts from the updated CacheData
 * membership flags.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.callenia.baselibrary.bean.GoodsInfo
import com.callenia.baselibrary.bean.RechargeInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.m7.imkfsdk.view.SpaceItemDecoration

import java.util.ArrayList

import zyxd.fish.live.R
import zyxd.fish.live.adapter.MyPagerAdapter
import zyxd.fish.live.adapter.VipOpenPriceAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallBackObj
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.MenuManager
import zyxd.fish.live.manager.PayManager
import zyxd.fish.live.manager.RechargeTwoManager
import zyxd.fish.live.ui.fragment.SVipTagFragment
import zyxd.fish.live.ui.fragment.VipTagFragment
import zyxd.fish.live.ui.view.YuJDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT

class VipMemberCenterPersonActivity : BaseActivity() {
    private val TAG = "个人主页会员中心："
    /**
     * Payment channel chosen by the two icons: 1 is WeChat and 2 is Alipay. openVipClick reads it,
     * and the default is 1. requestVipRecharge declares a local with the same name for the
     * recharge channel, which does not touch this field.
     */
    private var payType = 1
    /**
     * Last recharge response; getOrderId reads package ids from its list, not from goodList.
     */
    private var goodListInfo: com.callenia.baselibrary.bean.RechargeInfo? = null
    /**
     * This exact list instance is handed to the lazy price adapter, so it must be refilled in
     * place (clear/addAll); assigning a new list would leave the adapter showing stale data.
     */
    internal var goodList: MutableList<GoodsInfo> = ArrayList()
    private var mAdapter: MyPagerAdapter? = null
    private val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Index of the selected price package, starting at 2 (the third item) until
     * forGoodsListGetPosition or an item click changes it; getOrderId uses it to pick the order
     * id.
     */
    var mPosition = 2
    private var retryCount = 0

    //viewpag2当前选中位置，默认：0-VIP，1-SVIP
    private var mTagPosition = 1

    /**
     * Built on first access, which is the notifyDataSetChanged in the recharge callback, and bound
     * to goodList from then on.
     */
    private val mVipOpenPriceAdapter: VipOpenPriceAdapter by lazy {
        VipOpenPriceAdapter(
            goodList
        )
    }

    override fun start() {
    }

    /**
     * Passes false because initView, through initTabLayout, already sets the texts for the
     * starting tab directly.
     */
    override fun initData() {
        requestVipRecharge(false)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_vip_member_center_person_layout
    }

    override fun initView() {
        //初始化TabLayout
        initTabLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forwards the lifecycle to PayManager, matched by onResume and onDestroy below.
        PayManager.onCreate()
        //初始化标题
        initBackView()
    }

    override fun onResume() {
        super.onResume()
        PayManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (goodListInfo != null) {
            goodListInfo = null
        }
        PayManager.onDestroy()
    }

    /**
     * Sizes the top spacer to the status bar height so content sits below the translucent status
     * bar, then routes the title-bar back button through backLastActivity like the system back
     * key.
     */
    private fun initBackView() {
        AppUtils.setTransBg(this)
        val view = findViewById<LinearLayout>(R.id.vip_center_top_statues_bar)
        // The cast requires the spacer's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        val ll = view.layoutParams as LinearLayout.LayoutParams //取控件当前的布局参数
        val statusHeight = AppUtils.getStatusBarHeight(this)
        ll.height = statusHeight // 控件的高设为状态栏高度

        view.layoutParams = ll
        AppUtil.initBackView(
            this,
            "VIP会员中心",
            0,
            false,
            false,
            "#FFFFFF",
            "#2A2C2C"
        ) { backLastActivity() }
    }

    /**
     * 初始化Vip会员中心view
     */
    private fun initVipMemberCenterView() {
        LogUtil.d(TAG, "初始化 Vip---特权位置-$mTagPosition")
        initOtherView()
    }

    /**
     * 根据当前Tab设置开通按钮和特权提示文案
     */
    private fun initOtherView() {
        // Only tab values 0 and 1 are handled; any other value leaves the button and tip texts as
        // they were.
        when (mTagPosition) {
            0 -> {
                findViewById<TextView>(R.id.open_vip_txt).text =
                    if (CacheData.isVip) "续费VIP会员" else "获取VIP会员"
                val tagTxt = findViewById<TextView>(R.id.vip_center_tag_tip)
                // The count drops by one if any removal flag is true, no matter how many are. For
                // example, a user with mSex 0 and the exchange-contact feature removed sees 5,
                // another mSex 0 user sees 6, and other mSex values add one more.
                tagTxt.text = if (CacheData.mSex == 0) {
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) {
                        "VIP尊享5大特权"
                    } else {
                        "VIP尊享6大特权"
                    }
                } else {
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) {
                        "VIP尊享6大特权"
                    } else {
                        "VIP尊享7大特权"
                    }
                }
            }

            1 -> {
                findViewById<TextView>(R.id.open_vip_txt).text =
                    if (CacheData.isSVip) "续费SVIP会员" else "获取SVIP会员"
                val tagTxt = findViewById<TextView>(R.id.vip_center_tag_tip)
                tagTxt.text = if (CacheData.mSex == 0) {
                    // The SVIP count also considers the voice-to-text flag, but any number of true
                    // flags still subtracts only one, e.g. 11 becomes 10 for mSex other than 0.
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) {
                        "SVIP尊享7大特权"
                    } else {
                        "SVIP尊享8大特权"
                    }
                } else {
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) {
                        "SVIP尊享10大特权"
                    } else {
                        "SVIP尊享11大特权"
                    }
                }
            }
        }
    }

    /**
     * 初始化TabLayout
     */
    private fun initTabLayout() {
        //添加所有Fragment
        mFragmentListAdd()
        // 初始化 vip会员view
        initVipMemberCenterView()
        //关联TabLayout与ViewPager2，设置VIP、SVIP标签
        TabLayoutMediator(
            findViewById(R.id.vip_tab_layout),
            findViewById(R.id.vip_view_pager),
            object : TabLayoutMediator.TabConfigurationStrategy {
                // Index 0 is labelled VIP and every other index SVIP, matching the fragment order
                // built in mFragmentListAdd.
                override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
                    LogUtil.d(TAG, "tab--TabLayoutMediator--$i")
                    tab.text = if (i == 0) "VIP" else "SVIP"
                }
            }).attach()
        //注册Page回调
        findViewById<ViewPager2>(R.id.vip_view_pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    LogUtil.d(TAG, "vp2--registerOnPageChangeCallback--$position")
                    when (position) {
                        0 -> {
                            val baseLazyFragment =
                                VipTagFragment.getInstance(0, "person")
                            baseLazyFragment.vipTagGetDate(position)
                        }

                        1 -> {
                            val baseLazyFragment =
                                SVipTagFragment.getInstance(0, "person")
                            baseLazyFragment.sVipTagGetDate(position)
                        }
                    }
                    // Stored before the request so requestVipRecharge picks the right channel: 4
                    // for page 0, 5 for page 1.
                    mTagPosition = position

                    // true makes the callback redraw the open-button wording and privilege tip
                    // after the new tab's prices arrive.
                    requestVipRecharge(true)
                }
            })

        //VIP会员协议
        vipAgreementClick()
        //微信选择点击
        vipPriceRechargeWxClick()
        //支付宝选择点击
        vipPriceRechargeAliClick()
    }

    /**
     * 添加viewpage2页面
     */
    private fun mFragmentListAdd() {
        // The order must stay VIP then SVIP, because tab labels, mTagPosition and the recharge
        // channel all treat index 0 as VIP and 1 as SVIP. currentItem 1 below matches
        // mTagPosition's starting value.
        mFragments.add(VipTagFragment.getInstance(0, "person"))
        mFragments.add(SVipTagFragment.getInstance(1, "person"))

        //初始化适配器
        mAdapter = MyPagerAdapter(this, mFragments)
        //设置Adapter适配器
        findViewById<ViewPager2>(R.id.vip_view_pager).adapter = mAdapter
        //设置ViewPager2默认选中第二个，默认SVip
        findViewById<ViewPager2>(R.id.vip_view_pager).currentItem = 1
    }


    /**
     * 开通VIP、再次续费VIP（点击立即领取）
     */
    private fun openVipClick() {
        // Called again after every data load; View.setOnClickListener replaces the earlier
        // listener, so clicks do not stack.
        LogUtil.d(TAG, "点击开通会员-" + goodList.size)
        findViewById<TextView>(R.id.open_vip_txt)
            .setOnClickListener {
                // A payType other than 1 or 2 starts no order, but the click is still tracked
                // below.
                when (payType) {
                    1 -> saveWxOrder()

                    2 -> saveAliPayOrder()
                }
                vipOpenButtonClickDot()
            }
    }

    /**
     * 重试请求，最多3次
     */
    private fun retryRecharge() {
        if (retryCount < 3) {
            retryCount++
            initData()
        } else {
            retryCount = 0
        }
    }

    /**
     * 请求充值数据，4：VIP充值通道，5：SVIP充值通道
     */
    private fun requestVipRecharge(isInitView: Boolean) {
        LogUtil.d(TAG, "requestVipRecharge--$mTagPosition")
        // Local value that shadows the payType field: any tab other than 0 requests channel 5
        // (SVIP), tab 0 requests 4 (VIP).
        val payType = if (mTagPosition != 0) 5 else 4

        RechargeTwoManager.getRechargeData(object : CallBackObj {
            override fun back(obj: Any?) {
                // Hard cast: a null or non-RechargeInfo result throws here.
                val rechargeInfo = obj as RechargeInfo
                goodListInfo = rechargeInfo
                // Cleared and refilled in place to keep the adapter's list reference valid.
                goodList.clear()
                //归纳
                goodList.addAll(rechargeInfo.a)

                mVipOpenPriceAdapter.notifyDataSetChanged()
                LogUtil.d(TAG, "点击开通会员-${goodList}")

                //遍历获取该选中的item下标
                forGoodsListGetPosition(goodList)
                //开通VIP列表
                priceAdapterView()

                //开通会员按钮
                openVipClick()

                if (isInitView) {
                    //初始化VIP会员中心信息
                    initVipMemberCenterView()
                }
            }
        }, payType)
    }

    /**
     * Runs after a payment reports success; on success it shows the dialog from the refreshed
     * CacheData flags and redoes the selection, grid, button and texts so renewal wording appears.
     * Failures are ignored.
     */
    fun requestUserInfo() {
        MenuManager.requestUserInfo(
            this,
            "--vipCenterPersonActivity--",
            object : RequestCallback {
                override fun onSuccess(`object`: Any, msg: String, code: Int, load: Int) {
                    showOpenSuccessDialog()
                    //遍历获取该选中的item下标
                    forGoodsListGetPosition(goodList)
                    //开通VIP列表
                    priceAdapterView()
                    //开通会员按钮
                    openVipClick()
                    //初始化VIP会员中心信息
                    initVipMemberCenterView()
                }

                override fun onFail(msg: String, code: Int, load: Int) {
                }
            })
    }

    /**
     * 开通VIP价格列表
     */
    private fun priceAdapterView() {
        // Runs after every data load and replaces the layout manager and adapter each time. Three
        // columns means, e.g., six packages fill two rows.
        findViewById<RecyclerView>(R.id.vip_price_rl).apply {
            this.isNestedScrollingEnabled = true
            val gridLayoutManager = GridLayoutManager(this.context, 3, RecyclerView.VERTICAL, false)
            this.layoutManager = gridLayoutManager
            adapter = mVipOpenPriceAdapter
            //设置固定大小
            this.setHasFixedSize(true)
            // Only adds the spacing decoration when none exists, so repeated loads do not widen
            // the gaps each time.
            if (this@VipMemberCenterPersonActivity.findViewById<RecyclerView>(R.id.vip_price_rl).itemDecorationCount == 0) {
                this.addItemDecoration(
                    SpaceItemDecoration(
                        AppUtil.dip2px(
                            this.context,
                            5F
                        ), 0
                    )
                )
            }
        }
        //条目点击事件
        mVipOpenPriceAdapter.setOnItemChildClickListener(
            OnItemChildClickListener { _, _, position ->
                mPosition = position
                // Refreshes the grid after mPosition changes, then logs which package slot was
                // tapped.
                mVipOpenPriceAdapter.notifyDataSetChanged()
                vipPriceItemClickDot(position)
            }
        )
    }

    /**
     * The last item with flag i == 1 wins: flags [0, 1, 1] give mPosition 2. With no flagged item,
     * mPosition keeps its previous value.
     */
    private fun forGoodsListGetPosition(goodsList: List<GoodsInfo>) {
        LogUtil.d(TAG, "遍历获取默认选中值-$goodsList")
        for (index in goodsList.indices) {
            if (goodsList[index].i == 1) {
                mPosition = index
            }
        }
    }

    /**
     * 微信选择点击
     */
    private fun vipPriceRechargeWxClick() {
        // Selects WeChat and swaps both icon backgrounds so only one channel looks checked.
        findViewById<ImageView>(R.id.vip_price_recharge_wx)
            .setOnClickListener {
                //paytype = 1为微信
                payType = 1
                findViewById<ImageView>(R.id.vip_price_recharge_ali)
                    .setBackgroundResource(R.mipmap.ali_uncheck_bg)
                findViewById<ImageView>(R.id.vip_price_recharge_wx)
                    .setBackgroundResource(R.mipmap.wx_check_bg)
            }
    }

    /**
     * 支付宝选择点击
     */
    private fun vipPriceRechargeAliClick() {
        // Selects Alipay, the mirror of the WeChat handler.
        findViewById<ImageView>(R.id.vip_price_recharge_ali)
            .setOnClickListener {
                //paytype = 2为支付宝
                payType = 2
                findViewById<ImageView>(R.id.vip_price_recharge_ali)
                    .setBackgroundResource(R.mipmap.ali_check_bg)
                findViewById<ImageView>(R.id.vip_price_recharge_wx)
                    .setBackgroundResource(R.mipmap.wx_uncheck_bg)
            }
    }

    /**
     * 保存微信订单
     */
    private fun saveWxOrder() {
        val id = CacheData.mUserId
        LogUtil.d(TAG, "保存微信订单-用户-$id-选中-$mPosition")

        // Orders the package at mPosition through WeChat. The success callback sets
        // isRechargeVipSuccess, which stops backLastActivity from showing the stay dialog, then
        // refreshes user info.
        PayManager.request(this, getOrderId(mPosition), 11, object : MsgCallback {
            override fun onUpdate(update: Int) {
                CacheData.isRechargeVipSuccess = true
                //请求用户信息
                this@VipMemberCenterPersonActivity.requestUserInfo()
            }
        })
    }

    /**
     * 保存支付宝订单
     */
    private fun saveAliPayOrder() {
        val id = CacheData.mUserId
        LogUtil.d(TAG, "保存支付宝订单-用户-$id-选中-$mPosition")
        // Same flow as the WeChat order but with the Alipay channel code.
        PayManager.request(this, getOrderId(mPosition), 15, object : MsgCallback {
            override fun onUpdate(update: Int) {
                CacheData.isRechargeVipSuccess = true
                requestUserInfo()
            }
        })
    }

    /**
     * vip协议
     */
    private fun vipAgreementClick() {
        // Shows the agreement line with the title highlighted; tapping it opens the web page for
        // value 8 and logs the tap.
        val agreementTxt = findViewById<TextView>(R.id.vip_price_agree_txt);
        // 设置特定文本的样式
        agreementTxt.text =
            Html.fromHtml(
                "点击按钮即同意<font color='#E1BB7C'>《“VIP会员”服务协议》</font>"
            ) // 样式配置

        findViewById<TextView>(R.id.vip_price_agree_txt)
            .setOnClickListener {
                MFGT.gotoWebAgentActivity(this, 8)
                AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InHP")
            }
    }

    /**
     * 展示开通成功弹窗
     */
    @SuppressLint("WrongConstant")
    private fun showOpenSuccessDialog() {
        LogUtil.d(TAG, "展示开通成功弹窗-" + CacheData.isSVip + " " + CacheData.isVip)
        // SVIP takes precedence when both flags are set. If neither flag is set, the layout's own
        // default visibilities stay as they are.
        val openSuccessDialog = YuJDialog(this, R.layout.dialog_vip_center_open_success_view)
        //用户头像
        (openSuccessDialog.getItemView(R.id.vip_member_user_img) as ImageView?)?.let {
            GlideUtil.loadRoundIv(
                this, it,
                CacheData.mAvatar
            )
        }
        if (CacheData.isSVip) {
            //设置vip打头显示
            openSuccessDialog.getItemView(R.id.vip_member_tip).visibility = View.GONE
            //设置SVip打头显示
            openSuccessDialog.getItemView(R.id.svip_member_tip).visibility = View.VISIBLE
            //设置VIP底部背景
            openSuccessDialog.getItemView(R.id.vip_member_user_bg).visibility = View.GONE
            //设置SVIP底部背景
            openSuccessDialog.getItemView(R.id.svip_member_user_bg).visibility = View.VISIBLE
        } else if (CacheData.isVip) {
            //设置vip打头显示
            openSuccessDialog.getItemView(R.id.vip_member_tip).visibility = View.VISIBLE
            //设置SVip打头显示
            openSuccessDialog.getItemView(R.id.svip_member_tip).visibility = View.GONE
            //设置VIP底部背景
            openSuccessDialog.getItemView(R.id.vip_member_user_bg).visibility = View.VISIBLE
            //设置SVIP底部背景
            openSuccessDialog.getItemView(R.id.svip_member_user_bg).visibility = View.GONE
        }
        openSuccessDialog.setOnClick(
            R.id.vip_member_sure_text,
            View.OnClickListener { openSuccessDialog.dismiss() }
        )
        // Not cancelable, so only the confirm button closes it.
        openSuccessDialog.setCancelable(false)
        openSuccessDialog.show()
    }

    /**
     * 返回退出页面
     */
    private fun backLastActivity() {
        // Only non-members who have not just paid see the stay dialog; everyone else leaves at
        // once.
        if (!CacheData.isVip && !CacheData.isSVip && !CacheData.isRechargeVipSuccess) {
            LogUtil.d(TAG, "用户是否开通或续费会员-" + CacheData.isRechargeVipSuccess)
            val tipView = YuJDialog(this, R.layout.dialog_vip_center_back_view)
            tipView.setOnClick(R.id.vip_center_back_text) {
                tipView.dismiss()
                // super here is Activity's onBackPressed, not the override below, so leaving does
                // not loop back into backLastActivity.
                super.onBackPressed()
                finish()
            }
            tipView.setOnClick(R.id.vip_center_stay_text, View.OnClickListener { tipView.dismiss() })
            tipView.setCancelable(false)
            tipView.show()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * System back goes through the same stay dialog check as the title-bar back button.
     */
    override fun onBackPressed() {
        backLastActivity()
    }

    /**
     * 点击统计
     */
    private fun vipAliClickOrWxClickDot(index: Int) {
        when (index) {
            0 -> {
                AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InHP")
            }

            1 -> {
                AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InHP")
            }
        }
    }

    /**
     * vip开通按钮点击统计
     */
    private fun vipOpenButtonClickDot() {
        // One event per tab and mSex pair; mSex values other than 0 and 1 send nothing.
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Female")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_HP_Male")
                    }
                }
            }

            1 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Female")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_HP_Male")
                    }
                }

            }
        }
    }

    /**
     * vip价格条目点击统计
     */
    internal fun vipPriceItemClickDot(position: Int) {
        // Only package positions 0 to 2 are tracked; positions beyond that send no event.
        when (position) {
            0 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_HP_Male")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InSVIPBox_InHP")
                    }
                }
            }

            1 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_HP_Male")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InSVIPBox_InHP")
                    }
                }
            }

            2 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_HP_Male")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InSVIPBox_InHP")
                    }
                }
            }
        }
    }

    /**
     * 获取选中的订单id
     *
     * @param position
     * @return
     */
    private fun getOrderId(position: Int): Int {
        // Returns the id field of the package at position in the last response. With no response,
        // an empty list, or a position at or past the end (e.g. position 3 with three packages) it
        // returns 0.
        if (goodListInfo != null) {
            val a: MutableList<GoodsInfo>? = goodListInfo!!.a
            if (a != null && a.size > 0 && position < a.size) {
                return a[position].a
            }
        }
        return 0
    }
}
