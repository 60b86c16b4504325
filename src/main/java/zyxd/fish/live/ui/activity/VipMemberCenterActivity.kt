/*
 * Shows a VIP membership center with a two-page pager (VIP at 0, SVIP at 1), a header and
 * privilege text that depend on the selected tab and on CacheData flags, a three-column grid of
 * items loaded from RechargeTwoManager, and WeChat/Alipay choice plus a purchase button.
 * mTagPosition is the state everything shares. A page swipe updates it, then requestVipRecharge
 * fetches that tier's items, refills goodList, picks the preselected index into mPosition, rebinds
 * the grid and purchase button and redraws the header. Purchases go through PayManager with the
 * item value at mPosition. On success the user info is fetched again and a congratulation dialog
 * appears. Back navigation is intercepted so that users without any membership are offered a stay
 * dialog.
 */
package zyxd.fish.live.ui.activity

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
import com.callenia.baselibrary.utils.SystemUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.m7.imkfsdk.view.SpaceItemDecoration

import zyxd.fish.live.R
import zyxd.fish.live.adapter.MyPagerAdapter
import zyxd.fish.live.adapter.VipOpenPriceAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallBackObj
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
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

/**
 * VIP 会员中心
 */
class VipMemberCenterActivity : BaseActivity() {
    /**
     * Last item response; getOrderId reads item values from it and onDestroy clears it.
     */
    private var goodListInfo: RechargeInfo? = null

    private var retryCount = 0           // 接口请求次数

    private val TAG = "会员中心："

    /**
     * 1 sends a WeChat order and 2 an Alipay order; the two payment icons set it and the purchase
     * button reads it.
     */
    private var payType = 1

    /**
     * Index into goodList of the item to buy. It starts at 2, forGoodsListGetPosition overwrites
     * it when an item is flagged, and grid item child clicks set it.
     */
    var mPosition = 2                   //默认选中商品坐标

    /**
     * The price adapter is built from this instance, so requestVipRecharge clears and refills it
     * in place instead of assigning a new list.
     */
    var goodList: MutableList<GoodsInfo> = ArrayList()

    private val mFragments: MutableList<Fragment> = ArrayList()

    /**
     * 0 means the VIP tab and 1 means SVIP. It starts at 1 to match currentItem = 1 in
     * mFragmentListAdd, so the first item request and the first header both use the SVIP tier.
     */
    private var mTagPosition = 1        //选中会员类型-默认选中SVIP

    private var mAdapter: MyPagerAdapter? = null

    /**
     * Created on first use from goodList; later loads change the list contents and call
     * notifyDataSetChanged rather than creating a new adapter.
     */
    private val mVipOpenPriceAdapter: VipOpenPriceAdapter by lazy {
        VipOpenPriceAdapter(goodList)
    }

    override fun initData() {
        // Passes false because initTabLayout already draws the header, so the first response only
        // refreshes the grid, the selection and the purchase button.
        requestVipRecharge(false)
    }

    override fun initView() {
        initTabLayout()
    }

    override fun start() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PayManager gets this screen's onCreate, onResume and onDestroy forwarded in step with
        // the activity lifecycle.
        PayManager.onCreate()
        // Runs after super.onCreate; it resizes a view found by id, so the layout from
        // attachLayoutRes must already be inflated.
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
     * 返回
     */
    private fun initBackView() {
        AppUtils.setTransBg(this)
        // The top spacer takes the status bar height, so content starts below the bar once
        // setTransBg makes the background transparent.
        val topView = findViewById<LinearLayout>(R.id.vip_center_top_statues_bar)
        val layoutParams = topView.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = AppUtils.getStatusBarHeight(this)
        topView.layoutParams = layoutParams
        AppUtil.initBackView(this, "VIP会员中心", 0, false, false, "#FFFFFF", "#2A2C2C", object : EventCallback {
            override fun callback(type: EventType) {
                // The toolbar back button goes through the same stay-dialog check as the system
                // back key.
                backLastActivity()
            }
        })
    }

    /**
     * vip页面中心
     */
    private fun initVipMemberCenterView() {
        LogUtil.d(TAG, "初始化 Vip-特权位置-$mTagPosition")
        initVipHeadView()   //vip头部信息
        initOtherView()     //其他信息
    }

    /**
     * VIP头部信息
     */
    private fun initVipHeadView() {
        GlideUtil.loadRoundIv(this, findViewById(R.id.vip_center_user_img), CacheData.mAvatar)
        findViewById<TextView>(R.id.vip_center_nickname_txt).text = CacheData.mNick
        // Only tab values 0 and 1 are handled; any other value leaves the header unchanged except
        // avatar and nickname.
        when (mTagPosition) {
            //VIP
            0 -> {
                // Members see their tier background, icon and expiry date; non-members see the
                // plain icon and a privilege count.
                if (CacheData.isVip) {
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(R.mipmap.vip_small_center_icon)
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    val dataTime = SystemUtil.getDate(CacheData.vipExpirationTime)
                    LogUtil.d(TAG, "时间-" + CacheData.vipExpirationTime + "-格式化时间-" + dataTime)
                    findViewById<TextView>(R.id.vip_center_time_txt).text = "有效期至  $dataTime"
                } else {
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(R.mipmap.vip_small_normal_icon)
                    // The count depends on mSex and the InitConfig removal flags. With mSex 0 and
                    // either exchange-contact flag set it shows 5, otherwise 6. Any other mSex
                    // shows 6 or 7 by the same test.
                    findViewById<TextView>(R.id.vip_center_time_txt).text = if (CacheData.mSex == 0) {
                        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) "尚未开通VIP·会员可尊享5大特权" else "尚未开通VIP·会员可尊享6大特权"
                    } else {
                        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveExchangeContactOnVip()) "尚未开通VIP·会员可尊享6大特权" else "尚未开通VIP·会员可尊享7大特权"
                    }
                }
            }

            //SVIP
            1 -> {
                // SVIP members get both VIP views hidden and only the SVIP background and icon
                // shown.
                if (CacheData.isSVip) {
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.VISIBLE
                    val dataTime = SystemUtil.getDate(CacheData.svipExpirationTime)
                    LogUtil.d(TAG, "时间-" + CacheData.vipExpirationTime + "-格式化时间-" + dataTime)
                    findViewById<TextView>(R.id.vip_center_time_txt).text = "有效期至  $dataTime"
                } else {
                    findViewById<ImageView>(R.id.vip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.svip_center_user_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.svip_center_icon_img).visibility = View.GONE
                    findViewById<ImageView>(R.id.vip_center_icon_img).setImageResource(R.mipmap.vip_small_normal_icon)
                    // Any one of three flags lowers the SVIP count by one. mSex 0 gives 7 with a
                    // flag set and 8 with none. Other mSex values give 10 or 11.
                    findViewById<TextView>(R.id.vip_center_time_txt).text = if (CacheData.mSex == 0) {
                        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) "尚未开通SVIP·会员可尊享7大特权" else "尚未开通SVIP·会员可尊享8大特权"
                    } else {
                        if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) "尚未开通SVIP·会员可尊享10大特权" else "尚未开通SVIP·会员可尊享11大特权"
                    }
                }
            }
        }
    }

    /**
     * 其他消息状态
     */
    private fun initOtherView() {
        // Sets the purchase button label (renew for current members, get otherwise) and the tier
        // tip; the counts follow the same flag rules as the header.
        when (mTagPosition) {
            0 -> {
                findViewById<TextView>(R.id.open_vip_txt).text = if (CacheData.isVip) "续费VIP会员" else "获取VIP会员"
                findViewById<TextView>(R.id.vip_center_tag_tip).text = if (CacheData.mSex == 0) {
                    // Both exchange-contact flags lead to the same text, so either one gives 5 for
                    // mSex 0 and 6 otherwise.
                    if (InitConfig.isRemoveExchangeContact()) "VIP尊享5大特权"
                    else if (InitConfig.isRemoveExchangeContactOnVip()) "VIP尊享5大特权"
                    else "VIP尊享6大特权"
                } else {
                    if (InitConfig.isRemoveExchangeContact()) "VIP尊享6大特权"
                    else if (InitConfig.isRemoveExchangeContactOnVip()) "VIP尊享6大特权"
                    else "VIP尊享7大特权"
                }
            }

            1 -> {
                findViewById<TextView>(R.id.open_vip_txt).text = if (CacheData.isSVip) "续费SVIP会员" else "获取SVIP会员"
                findViewById<TextView>(R.id.vip_center_tag_tip).text = if (CacheData.mSex == 0) {
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) "SVIP尊享7大特权" else "SVIP尊享8大特权"

                } else {
                    if (InitConfig.isRemoveExchangeContact() || InitConfig.isRemoveVoiceToText() || InitConfig.isRemoveExchangeContactOnVip()) "SVIP尊享10大特权" else "SVIP尊享11大特权"
                }
            }
        }
    }

    /**
     * 初始化 Tab 与 ViewPager
     */
    private fun initTabLayout() {
        // The pager adapter must be set before TabLayoutMediator.attach, which requires the
        // ViewPager2 to already have an adapter.
        mFragmentListAdd()
        // Draws the header once for the first tab; later redraws come from the item response or
        // from the user refresh.
        initVipMemberCenterView()

        val tabLayout: TabLayout = findViewById(R.id.vip_tab_layout)
        val viewPager2: ViewPager2 = findViewById(R.id.vip_view_pager)
        val tabLayoutMediator =
            TabLayoutMediator(tabLayout, viewPager2) { tab, position ->// 在这里设置标签的名称
                LogUtil.d(TAG, "tab--TabLayoutMediator--$position")
                // Tab titles depend only on position: 0 is VIP and any other position is SVIP.
                tab.text = if (position == 0) "VIP" else "SVIP"
            }
        tabLayoutMediator.attach() // 将 TabLayout 和 ViewPager2 关联

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtil.d(TAG, "vp2--registerOnPageChangeCallback--$position")
                when (position) {
                    0 -> {
                        // Tells the fragment for the selected page which position was chosen
                        // before the tier switches.
                        VipTagFragment.getInstance(0, "mine").vipTagGetDate(position);
                    }
                    1 -> {
                        SVipTagFragment.getInstance(0, "mine").sVipTagGetDate(position);
                    }
                }
                // mTagPosition must change before requestVipRecharge, which reads it to pick the
                // request type. Passing true makes the response redraw the header for the new
                // tier.
                mTagPosition = position
                requestVipRecharge(true)
            }
        })

        // Agreement and payment-channel listeners are set once here; openVipClick binds the
        // purchase button later, after items load.
        vipAgreementClick()
        vipPriceRechargeWxClick()
        vipPriceRechargeAliClick()
    }

    /**
     * 添加 Fragment 到列表
     */
    private fun mFragmentListAdd() {
        // List order defines pager positions: the VIP fragment at 0 and the SVIP fragment at 1,
        // matching the mTagPosition values.
        mFragments.add(VipTagFragment.getInstance(0, "mine"))
        mFragments.add(SVipTagFragment.getInstance(1, "mine"))
        mAdapter = MyPagerAdapter(this, mFragments)
        findViewById<ViewPager2>(R.id.vip_view_pager).adapter = mAdapter
        // Opens on the SVIP page, in line with mTagPosition starting at 1.
        findViewById<ViewPager2>(R.id.vip_view_pager).currentItem = 1
    }

    /**
     * 点击开通会员
     */
    private fun openVipClick() {
        LogUtil.d(TAG, "点击开通会员-" + goodList.size)
        // Called after every item load; setOnClickListener replaces the earlier listener, so
        // handlers do not pile up.
        findViewById<TextView>(R.id.open_vip_txt).setOnClickListener {
            // A payType other than 1 or 2 starts no order, but the click is still tracked.
            when (payType) {
                1 -> {
                    saveWxOrder()
                }

                2 -> {
                    saveAliPayOrder()
                }
            }
            vipOpenButtonClickDot()
        }
    }

    /**
     * 重试获取充值商品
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
     * 请求会员充值
     */
    private fun requestVipRecharge(isInitView: Boolean) {
        LogUtil.d(TAG, "requestVipRecharge--$mTagPosition")
        // Tab 0 asks RechargeTwoManager for type 4; any other tab asks for type 5.
        val rechargeType = when (mTagPosition) {
            0 -> 4
            else -> 5
        }
        RechargeTwoManager.getRechargeData(object : CallBackObj {
            override fun back(o: Any?) {
                // Casts the response to RechargeInfo and replaces goodList's contents with its
                // items before notifying the adapter.
                goodListInfo = o as RechargeInfo
                goodList.clear()
                goodList.addAll(goodListInfo!!.a)
                // The preselected index is computed before the grid and purchase button are bound,
                // so a purchase indexes into the newly loaded list.
                mVipOpenPriceAdapter.notifyDataSetChanged()

                LogUtil.d(TAG, "点击开通会员-$goodList")

                //循环获取选中index
                forGoodsListGetPosition(goodList)

                //设置选中商品Item
                priceAdapterView()

                //开启会员点击
                openVipClick()

                //刷新页面
                if (isInitView) {
                    // Only page switches pass true; the first load relies on the header already
                    // drawn by initTabLayout.
                    initVipMemberCenterView()
                }
            }
        }, rechargeType)
    }

    /**
     * 请求用户信息
     *
     */
    fun requestUserInfo() {
        // Runs after a payment callback. On success it shows the congratulation dialog, then
        // repeats the selection, grid, button and header steps against the current goodList
        // without fetching items again.
        MenuManager.requestUserInfo(this, "--vipCenterActivity--", object : RequestCallback{
            override fun onSuccess(obj: Any, msg: String, code: Int, flag: Int) {
                //展示开通成功弹框
                showOpenSuccessDialog()

                //循环获取选中index
                forGoodsListGetPosition(goodList)

                //设置选中商品Item
                priceAdapterView()

                //开启会员点击
                openVipClick()

                //刷新页面
                initVipMemberCenterView()
            }

            override fun onFail(msg: String, code: Int, flag: Int) {

            }

        })

    }

    /**
     * 设置价格适配器
     */
    private fun priceAdapterView() {
        // Applied on every load: the layout manager and adapter are set again each time, giving a
        // three-column vertical grid.
        findViewById<RecyclerView>(R.id.vip_price_rl).run {
            isNestedScrollingEnabled = true
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = mVipOpenPriceAdapter
            setHasFixedSize(true)

            // This check stops the 5 dp spacing from being added again on each reload, which would
            // widen the gaps every time.
            if (findViewById<RecyclerView>(R.id.vip_price_rl).itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(AppUtil.dip2px(context, 5f), 0))
            }
        }
        mVipOpenPriceAdapter.run {
            // A child click stores the position as the item to buy and sends its tracking event;
            // each call replaces the listener.
            setOnItemChildClickListener(OnItemChildClickListener { _, _, position ->
                mPosition = position
                vipPriceItemClickDot(position)
            })
        }
    }

    /**
     * 遍历获取默认选中商品坐标
     */
    private fun forGoodsListGetPosition(goodsList: MutableList<GoodsInfo>) {
        LogUtil.d(TAG, "遍历获取默认选中值-$goodsList")
        // Keeps the last index whose field i equals 1. Example: values [0, 1, 1] give mPosition 2.
        // With no match, mPosition keeps its earlier value, which may come from the other tier.
        for (i in goodsList.indices) {
            if (goodsList[i].i == 1) {
                mPosition = i
            }
        }
    }

    /**
     * 选择微信充值
     */
    private fun vipPriceRechargeWxClick() {
        findViewById<ImageView>(R.id.vip_price_recharge_wx).setOnClickListener {
            // Sets the channel and swaps check and uncheck backgrounds on both icons, so only the
            // chosen one looks selected.
            payType = 1
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(R.mipmap.ali_uncheck_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(R.mipmap.wx_check_bg)
        }
    }

    /**
     * 选择支付宝充值
     */
    private fun vipPriceRechargeAliClick() {
        findViewById<ImageView>(R.id.vip_price_recharge_ali).setOnClickListener {
            payType = 2
            findViewById<ImageView>(R.id.vip_price_recharge_ali).setBackgroundResource(R.mipmap.ali_check_bg)
            findViewById<ImageView>(R.id.vip_price_recharge_wx).setBackgroundResource(R.mipmap.wx_uncheck_bg)
        }
    }

    /**
     * Returns field a of the item at selectPosition. It returns 0 when no response is held, the
     * list is null or empty, or the index is past the end. Example: mPosition 2 with a two-item
     * list returns 0.
     */
    private fun getOrderId(selectPosition: Int): Int {
        if (goodListInfo != null) {
            if (goodListInfo!!.a != null && goodListInfo!!.a.isNotEmpty() && selectPosition < goodListInfo!!.a.size) {
                return goodListInfo!!.a[selectPosition].a
            }
        }
        return 0
    }

    /**
     * 保存微信订单
     */
    private fun saveWxOrder() {
        LogUtil.d(TAG, "保存微信订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        // Passes code 11. onUpdate records the recharge in CacheData and fetches the user info
        // again, so membership flags, header and dialog update.
        PayManager.request(this, getOrderId(mPosition), 11, object : MsgCallback {
            override fun onUpdate(value: Int) {
                CacheData.isRechargeVipSuccess = true
                requestUserInfo()
            }
        })
    }

    /**
     * 保存支付宝
     */
    private fun saveAliPayOrder() {
        LogUtil.d(TAG, "保存支付宝订单-用户-" + CacheData.mUserId + "-选中-" + mPosition)
        // Same flow as saveWxOrder, but passes code 15.
        PayManager.request(
            this,
            getOrderId(mPosition),
            15,
            object : MsgCallback {
                override fun onUpdate(value: Int) {
                    CacheData.isRechargeVipSuccess = true
                    requestUserInfo()
                }
            })
    }

    /**
     * VIP协议
     */
    private fun vipAgreementClick() {
        findViewById<TextView>(R.id.vip_price_agree_txt).text =
            Html.fromHtml("点击按钮即同意<font color='#E1BB7C'>《“VIP会员”服务协议》</font>")
        findViewById<TextView>(R.id.vip_price_agree_txt).setOnClickListener {
            // Opens the web page with argument 8 and logs the click.
            MFGT.gotoWebAgentActivity(this, 8)
            AppUtil.trackEvent(this, "click_VIPServiceAgreement_InVIPBox_InVIPPage")
        }
    }

    /**
     * 显示开通VIP-会员-恭喜您开通会员成功弹框
     */
    private fun showOpenSuccessDialog() {
        LogUtil.d(TAG, "展示开通成功弹框-" + CacheData.isSVip + "-" + CacheData.isVip)
        YuJDialog(this, R.layout.dialog_vip_center_open_success_view).apply {
            getItemView(R.id.vip_member_user_img)?.let {
                GlideUtil.loadRoundIv(
                    this@VipMemberCenterActivity, it as ImageView, CacheData.mAvatar
                )
            }
            // SVIP takes precedence when both flags are set; with neither flag set, the dialog
            // keeps its layout's default visibility.
            if (CacheData.isSVip) {
                getItemView(R.id.vip_member_tip).visibility = View.GONE
                getItemView(R.id.svip_member_tip).visibility = View.VISIBLE
                getItemView(R.id.vip_member_user_bg).visibility = View.GONE
                getItemView(R.id.svip_member_user_bg).visibility = View.VISIBLE
            } else if (CacheData.isVip) {
                getItemView(R.id.vip_member_tip).visibility = View.VISIBLE
                getItemView(R.id.svip_member_tip).visibility = View.GONE
                getItemView(R.id.vip_member_user_bg).visibility = View.VISIBLE
                getItemView(R.id.svip_member_user_bg).visibility = View.GONE
            }
            setOnClick(R.id.vip_member_sure_text, View.OnClickListener { dismiss() })
            // The dialog cannot be cancelled, so only the confirm button closes it.
            setCancelable(false)
            show()
        }
    }

    /**
     * 退出页面
     */
    private fun backLastActivity() {
        // The stay dialog appears only for users with no VIP, no SVIP and no recorded recharge.
        // After a successful payment isRechargeVipSuccess is true, so back leaves at once.
        if (!CacheData.isVip && !CacheData.isSVip && !CacheData.isRechargeVipSuccess) {
            LogUtil.d(TAG, "用户是否开通或续费会员-" + CacheData.isRechargeVipSuccess)
            YuJDialog(
                this, R.layout.dialog_vip_center_back_view
            ).apply {
                setOnClick(R.id.vip_center_back_text, View.OnClickListener {
                    dismiss()
                    // The qualified super calls the inherited onBackPressed, not this class's
                    // override, which would route back here and show the dialog again.
                    super@VipMemberCenterActivity.onBackPressed()
                    finish()
                })
                setOnClick(R.id.vip_center_stay_text, View.OnClickListener { dismiss() })
                setCancelable(false)
                show()
            }
        } else {
            // Calls the inherited implementation as well, so the override below is not entered
            // again.
            super.onBackPressed()
            finish()
        }

    }

    /**
     * System back runs the same membership check as the toolbar back button.
     */
    override fun onBackPressed() {
        backLastActivity()
    }

    /**
     * 埋点数据-微信支付宝点击
     */
    private fun vipAliClickOrWxClickDot(dotType: Int) {
        // dotType 0 logs WeChat and 1 logs Alipay; any other value logs nothing.
        when (dotType) {
            0 -> {
                AppUtil.trackEvent(this, "click_Wechat_InVIPBox_InVIPPage")
            }

            1 -> {
                AppUtil.trackEvent(this, "click_AliPay_InVIPBox_InVIPPage")
            }
        }
    }

    /**
     * 埋点-确定按钮点击
     */
    private fun vipOpenButtonClickDot() {
        // The event depends on the tab and mSex; mSex values other than 0 and 1 send nothing.
        when (mTagPosition) {
            0 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_MyPage_Female")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_BecameVIPBT_InVIPPage_MyPage_Male")
                    }
                }
            }

            1 -> {
                when (CacheData.mSex) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_MyPage_Male")
                    }

                    1 -> {
                        AppUtil.trackEvent(this, "click_BecameSVIPBT_InSVIPPage_MyPage_Female")
                    }
                }
            }
        }
    }

    /**
     * 埋点-价格列表Item点击
     */
    internal fun vipPriceItemClickDot(pos: Int) {
        // Only the first three grid positions send events, chosen by the current tab; later
        // positions are not tracked.
        when (pos) {
            0 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InVIPPage_MyPage_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_30daysOptions_InSVIPPage_MyPage_Male")
                    }
                }

            }
            1 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InVIPPage_MyPage_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_60daysOptions_InSVIPPage_MyPage_Male")
                    }
                }
            }
            2 -> {
                when (mTagPosition) {
                    0 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InVIPPage_MyPage_Male")
                    }
                    1 -> {
                        AppUtil.trackEvent(this, "click_180daysOptions_InSVIPPage_MyPage_Male")
                    }
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        // Layout for this screen; every view id looked up in this class must exist in it.
        return R.layout.activity_vip_member_center_layout
    }
}
