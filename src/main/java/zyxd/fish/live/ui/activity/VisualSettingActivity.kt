/*
 * Drives a fee settings screen where the user sets prices for text chat, video chat and contact
 * details. On start the presenter fetches the user's config, and the success callback fills the
 * price lists, the levels and the displayed prices. Tapping a row opens an overlay that offers the
 * list's prices, starting from the current price. A confirmed choice is capped at the highest
 * price the user's level allows and sent with the other displayed prices. After the server accepts
 * it, the config is fetched again and the row text is updated.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.callenia.baselibrary.bean.PriceData
import com.callenia.baselibrary.bean.VideoConfig
import com.callenia.baselibrary.bean.VideoConfigInfo
import com.callenia.baselibrary.callback.CallbackInt
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import kotlinx.android.synthetic.main.activity_visual_setting.*
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.VisualContract
import zyxd.fish.live.mvp.presenter.VisualPresenter
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.ui.view.CoinsView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.showToast

/**
 * Acts as the View of VisualContract: the presenter calls back into getVisualConfigSuccess,
 * showLoading, hideLoading and showError.
 */
class VisualSettingActivity : BaseActivity(), VisualContract.View {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_visual_setting
    }

    override fun initData() {}

    /**
     * Created lazily on first use, which is the attachView call in initView, so it exists before
     * start() asks it for data.
     */
    private val mPresenter: VisualPresenter by lazy { VisualPresenter() }

    // 聊天设置价格
    private val chatPrices = mutableListOf<PriceData>()
    // 私密联系设置价格
    private val contactList = mutableListOf<PriceData>()
    // 用户的声音价格
    private var voicePrice = 0
    // 视频聊天价格
    private val mVideoPrices = mutableListOf<PriceData>()
    // 声音聊天价格
    private val mSoundPrices = mutableListOf<PriceData>()
    // 魅力值等级
    private var charmLevel = 0
    // 优质用户等级
    private var highGradeLev = 0

    private fun initBackView() {
        AppUtil.initBackView(this, "收费设置", 0, false, null)
    }

    override fun initView() {
        // Attached first so that presenter callbacks have a view to reach once the config request
        // in start() returns.
        mPresenter.attachView(this)
        initBackView()
        videoTipAndClick()
        videoPriceSetClick()
        textAndPictureSetClick()
        contactPriceSetClick()
    }

    // 视频价格设置
    private fun videoPriceSetClick() {
        video_price_set.setOnClickListener {
            // For sex value 1 (the branch that logs _Male events), the "请先认证" placeholder set by
            // getVisualConfigSuccess sends the user to verification instead of opening the picker.
            if (CacheData.mSex == 1) {
                val videoCurPrice = tv_video_price.text.trim()
                if (videoCurPrice.toString() == "请先认证") {
                    AppUtil.trackEvent(
                        this,
                        "click_VideoAuthenticateFirst_ChargeSettingsPage_Male"
                    )
                    LoginManger.startActivity(
                        this@VisualSettingActivity,
                        12,
                        false
                    )
                    return@setOnClickListener
                }
            }
            // Nothing opens until the config has loaded, because the list is empty before that.
            if (mVideoPrices.size > 0) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_VideoSet_ChargeSettingsPage_Male"
                    )
                }
                showPriDialog(mVideoPrices, tv_video_price, 1)
            }
        }
    }

    private fun textAndPictureSetClick() {
        // Same flow as the video row: an unverified user with sex value 1 is sent to verification,
        // and anyone else gets the picker once chatPrices has loaded.
        lin_sfmsg.setOnClickListener {
            if (CacheData.mSex == 1) {
                val email = sfmessage_tv.text.trim()
                if (email.toString() == "请先认证") {
                    AppUtil.trackEvent(
                        this,
                        "click_MsgAuthenticateFirst_ChargeSettingsPage_Male"
                    )
                    LoginManger.startActivity(
                        this@VisualSettingActivity,
                        12,
                        false
                    )
                    return@setOnClickListener
                }
            }
            if (chatPrices.size > 0) {
                if (CacheData.mSex == 1) {
                    AppUtil.trackEvent(
                        this,
                        "click_MsgSet_ChargeSettingsPage_Male"
                    )
                }
                showPriDialog(chatPrices, sfmessage_tv, 0)
            }
        }
    }

    // 私密联系、联系方式等级配置
    private fun contactPriceSetClick() {
        // The whole contact row is hidden when InitConfig reports that exchanging contacts is
        // switched off for VIPs. Its click handler is still attached.
        if (InitConfig.isRemoveExchangeContactOnVip()) {
            // vip用户开启不换联系
            settingConnectLayout.visibility = View.GONE
        } else {
            settingConnectLayout.visibility = View.VISIBLE
        }
        contact_price_set.setOnClickListener {
            if (contactList.size > 0) {
                // A price for contact details is refused until a phone number has been set. The
                // early return also skips the tracking event below.
                if (TextUtils.isEmpty(CacheData.setPhoneNumber)) {
                    showToast(this, "请先设置联系方式")
                    return@setOnClickListener
                }
                showPriDialog(contactList, tv_contact_price, 2)
            }

            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Female"
                )
            } else {
                AppUtil.trackEvent(
                    this,
                    "click_ContactDetailsChargeSetting_InChargeSetting_Male"
                )
            }
        }
    }

    // mType:0 聊天类型   1 视频聊天   2 联系方式
    private fun showPriDialog(mPrices: MutableList<PriceData>, tv: TextView, mType: Int) {
        // 女用户的视频价格按优质等级取上限，其余按魅力等级
        val maxCoin: Int
        // Only the video price of sex value 0 is capped by highGradeLev. Every other case is
        // capped by charm level.
        if (mType == 1 && CacheData.mSex == 0) {
            maxCoin = getVideoMaxCoin(mPrices)
        } else {
            maxCoin = getMaxCoin(mPrices)
        }
        // Reads the number before any "金币" suffix in the row text. A blank row opens the picker at
        // the cap instead.
        val curCoin = AppUtils.toInt(tv.text.toString().split("金币")[0])
        val mCoins = if (tv.text.toString() != "") curCoin else maxCoin
        LogUtil.d("可设置最高价格" + maxCoin + "-当前用户价格：" + curCoin + "-选中用户价格-" + mCoins)
        val coinsView = CoinsView(this, mPrices, mCoins)
        val callback: CoinsView.Callback = @SuppressLint("SetTextI18n")
        object : CoinsView.Callback {
            @SuppressLint("SetTextI18n")
            override fun OnCallback(coins: Int, type: Int) {
                var mCoins = AppUtils.toIntStr(coins)
                LogUtil.d("选择回调-选中金币-$coins")
                when (type) {
                    // Only callback type 4 submits a price. Any other type just closes the overlay
                    // through the removal below.
                    4 -> {
                        // 去升级
                        if (coins > maxCoin) {
                            priceViewSure(mType, object : MsgCallback {
                                override fun onUpdate(status: Int) {
                                    LogUtil.d("设置价格--提示框点击消失回调")
                                    mCoins = AppUtils.toIntStr(maxCoin)
                                    notifyServiceRefreshData(mType, mCoins, object : CallbackInt {
                                        override fun onBack(status: Int) {
                                            tv.text = mCoins
                                        }
                                    })
                                }
                            })
                        } else {
                            // 确定
                            notifyServiceRefreshData(mType, mCoins, object : CallbackInt {
                                override fun onBack(status: Int) {
                                    LogUtil.d("设置价格：$mCoins")
                                    tv.text = mCoins
                                }
                            })
                        }

                    }
                }
                LogUtil.d("设置价格：执行价格框移除")
                // Runs right after the submit request is started, so the overlay closes without
                // waiting for the server's reply.
                AppUtils.removeView(this@VisualSettingActivity, coinsView, null)
            }
        }
        coinsView.setCallback(callback)
        // The overlay is added on top of the activity content at full size rather than shown as a
        // dialog.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        addContentView(coinsView, layoutParams)
    }

    @SuppressLint("SetTextI18n")
    private fun priceViewSure(type: Int, msgCallback: MsgCallback) {
        // Only type 1 (video) reaches the first branch. It calls back, logs an event and then
        // opens the web page. Types 0 and 2 only show a generic level tip and call back.
        if (type != 0 && type != 2) {
            DialogHelper().showVideoLevelTip(this, object : MsgCallback {
                override fun onUpdate(status: Int) {
                    LogUtil.d("设置价格-视频价格-提示框消失后")
                    // Calls back before the page opens, so the capped price is submitted even if
                    // the user goes on to the web page.
                    msgCallback.onUpdate(1)
                    AppUtil.trackEvent(
                        this@VisualSettingActivity,
                        "click_BecameGoddess_InPriceSettingPage_Female"
                    )
                    AppUtil.jumpToMyWebViewNoScreenshots(this@VisualSettingActivity)
                }
            })
        } else {
            DialogHelper().showVisualLevelTip(this, object : MsgCallback {
                override fun onUpdate(status: Int) {
                    LogUtil.d("设置价格-其他-提示框消失后")
                    msgCallback.onUpdate(1)
                    AppUtil.trackEvent(
                        this@VisualSettingActivity,
                        "click_GotItBT_InChargeSettingsPage"
                    )
                }
            })
        }
    }

    // 获取最大的价格值
    private fun getMaxCoin(ascendingPriceList: MutableList<PriceData>): Int {
        // Example: entries (a=10, b=1), (a=20, b=3), (a=50, b=5) with a charm level of 3 give 20.
        var charmLevelLast = charmLevel
        if (charmLevelLast <= 0) {
            charmLevelLast = CacheData.userCharmLevel
        }
        LogUtil.d("最终魅力等级值-" + charmLevelLast + "-缓存魅力等级-" + CacheData.userCharmLevel + "-接口魅力等级-" + charmLevel)
        var maxCoins = 0
        // Stops at the first entry whose b is above the level, so the result depends on the list
        // being in ascending order of b. It returns 0 if even the first entry's b is too high, and
        // also for an empty list.
        for (i in ascendingPriceList.indices) {
            if (ascendingPriceList[i].b <= charmLevelLast) {
                maxCoins = ascendingPriceList[i].a
            } else {
                break
            }
        }
        return maxCoins
    }

    override fun start() {
        // Runs the same request that notifyServiceRefreshData repeats after each successful
        // update, which keeps the rows in sync with the server.
        mPresenter.getVisualConfigInfo(User(CacheData.mUserId))
    }

    @SuppressLint("SetTextI18n")
    override fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo) {
        LogUtil.d("videoConfigInfo-$videoConfigInfo")

        // 用户的声音价格
        voicePrice = videoConfigInfo.e

        // 联系方式
        tv_contact_price.text = videoConfigInfo.l.toString()

        // 视频价格
        mVideoPrices.clear()
        // Each list is cleared before refilling, so repeated fetches replace the entries rather
        // than append to them.
        mVideoPrices.addAll(videoConfigInfo.d)

        // 声音价格
        mSoundPrices.clear()
        mSoundPrices.addAll(videoConfigInfo.c)

        // 聊天价格
        chatPrices.clear()
        chatPrices.addAll(videoConfigInfo.h)

        // 私密联系
        contactList.clear()
        contactList.addAll(videoConfigInfo.k)

        // 魅力等级
        charmLevel = videoConfigInfo.g.toInt()

        // 优质用户等级
        highGradeLev = videoConfigInfo.m.toInt()

        // Unverified users with sex value 1 get the placeholder text that the click handlers and
        // notifyServiceRefreshData check for, and the price tips and counts are hidden.
        if (isNoVerifyMan()) {
            sfmessage_tv.text = "请先认证"
            tv_video_price.text = "请先认证"
            txt_price_tip.visibility = View.GONE
            video_price_tip.visibility = View.GONE
            msg_set_times.visibility = View.GONE
            video_set_times.visibility = View.GONE
        } else {
            // 聊天价格
            sfmessage_tv.text = videoConfigInfo.i.toString()
            // 视频价格
            tv_video_price.text = videoConfigInfo.f.toString()
            txt_price_tip.visibility = View.VISIBLE
            video_price_tip.visibility = View.VISIBLE
            msg_set_times.visibility = View.VISIBLE
            video_set_times.visibility = View.VISIBLE
            // Safe calls on views that were already dereferenced above. The format argument is the
            // string form of the config's n and o values.
            msg_set_times?.setText(getString(R.string.price_set_times, videoConfigInfo.n.toString()))
            video_set_times?.setText(getString(R.string.price_set_times, videoConfigInfo.o.toString()))
        }
    }

    private fun isNoVerifyMan(): Boolean {
        // True only for sex value 1 when the phone number is empty or either verification state is
        // not 1. Users with any other sex value are never blocked here.
        return CacheData.mSex == 1 && (TextUtils.isEmpty(CacheData.userPhoneNumber) || CacheData.realNameVerifyState != 1 || CacheData.videoVerifyState != 1)
    }

    private fun getVideoMaxCoin(ascendingPriceList: MutableList<PriceData>): Int {
        val maxGrade = highGradeLev
        LogUtil.d("最终优质等级值-$maxGrade")
        var maxCoins = 0
        // Works like getMaxCoin, but compares each entry's c with highGradeLev, stops at the first
        // entry above it and returns 0 when none qualify.
        for (i in ascendingPriceList.indices) {
            if (ascendingPriceList[i].c <= maxGrade) {
                LogUtil.d("最终最高视频价格--价格对应优质等级= " + ascendingPriceList[i].c + "--对应金币= " + ascendingPriceList[i].a)
                maxCoins = ascendingPriceList[i].a
            } else {
                break
            }
        }
        return maxCoins
    }

    fun notifyServiceRefreshData(mType: Int, setCoins: String, msgBack: CallbackInt?) {
        LogUtil.d("设置价格：价格提交接口")
        var videoCoins: Int
        var chatCoins: Int
        var giveCoins: Int
        // The server takes all prices in one request, so the edited category uses setCoins and the
        // others reuse the row texts. The "请先认证" placeholder is sent as 0. Example: with mType 0,
        // setCoins "30" and a video row showing the placeholder, the request carries video 0, chat
        // 30 and contact taken from the contact row.
        when (mType) {
            0 -> {
                videoCoins = if (tv_video_price.text.toString().trim() != "请先认证") {
                    tv_video_price.text.toString().toInt()
                } else {
                    0
                }
                chatCoins = setCoins.toInt()
                giveCoins = tv_contact_price.text.toString().toInt()
            }
            1 -> {
                videoCoins = setCoins.toInt()
                chatCoins = if (sfmessage_tv.text.toString().trim() != "请先认证") {
                    sfmessage_tv.text.toString().toInt()
                } else {
                    0
                }
                giveCoins = tv_contact_price.text.toString().toInt()
            }
            2 -> {
                videoCoins = if (tv_video_price.text.toString().trim() != "请先认证") {
                    tv_video_price.text.toString().toInt()
                } else {
                    0
                }
                chatCoins = if (sfmessage_tv.text.toString().trim() != "请先认证") {
                    sfmessage_tv.text.toString().toInt()
                } else {
                    0
                }
                giveCoins = setCoins.toInt()
            }
            else -> {
                videoCoins = 0
                chatCoins = 0
                giveCoins = 0
            }
        }
        // Fixed at 1 here, and passed together with the literal 1 before it into VideoConfig.
        val withType = 1
        val mVideoCoins = videoCoins
        val mSoundCoins = voicePrice
        val mChatCoins = chatCoins
        val mGiftCoins = giveCoins
        val config = VideoConfig(CacheData.mUserId, 1, withType, mSoundCoins, mVideoCoins, mChatCoins, mGiftCoins)
        RequestManager.setVisualConfig(this, config, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                LogUtil.d("设置价格：回调成功= $msg")
                // Only the success override is shown, so msgBack, and the row text update it
                // performs, runs only after the server accepts the change.
                mPresenter.getVisualConfigInfo(User(CacheData.mUserId))
                msgBack?.onBack(1)
            }
        })
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // Error handling is handed to SettingUtil along with both codes and the message.
        SettingUtil.dealWithError(code, msgCode, this, msg)
    }

    // 视频通话设置
    private fun videoTipAndClick() {
        // Only users with sex value 0 see the tip row, whose link opens the same web page as the
        // video level tip.
        if (CacheData.mSex == 0) {
            video_price_set_tip_ll.visibility = View.VISIBLE
            video_set_good_woman.setOnClickListener {
                AppUtil.jumpToMyWebViewNoScreenshots(this)
            }
        } else {
            video_price_set_tip_ll.visibility = View.GONE
        }
    }
}
