/*
 * Shows a privacy-settings screen whose rows each read their current value from the shared static
 * fields in Constants or CacheData and draw an open or closed switch image. Tapping a
 * server-backed row sends every switch value through FindPresenter.updateSayHello. Only when that
 * request succeeds does updateState write the one changed value back into Constants and call the
 * matching update method to redraw the row and show a toast. The recommend row and the
 * authorisation row skip the server and change their state locally at once. initView runs
 * initState, which sets up every row in turn.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.ImageView

import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import kotlinx.android.synthetic.main.activity_private_set.*

import org.greenrobot.eventbus.EventBus

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.EventCloseRecommend
import zyxd.fish.live.manager.HuaWeiAuthManager
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil

class PrivateSetActivity : BaseActivity() {
    /**
     * Local 0/1 copy of the authorisation switch: it is read from the manager once, when that row
     * is set up, and from then on each tap only flips this copy and reports it, without reading
     * the manager again.
     */
    private var authorState = 0

    override fun start() {}

    override fun attachLayoutRes(): Int {
        return R.layout.activity_private_set
    }

    override fun initData() {
        // Sets up the back bar with the screen title; the other arguments are passed through to
        // AppUtil unchanged.
        AppUtil.initBackView(this, "隐私设置", 0, true, null)
    }

    override fun initView() {
        initState()
    }

    /**
     * Each init method reads the static state once, when the view is built, so values changed
     * elsewhere while this screen is open are not redrawn.
     */
    private fun initState() {
        initHello()
        initAuth()
        initLocation()
        initRichCharLv()
        initRecommend()
        initExchangeContact()
        initHuaWeiAuthor()
        initSuperWomanSwitch()
    }

    /**
     * 打招呼
     */
    private fun initHello() {
        if (CacheData.mSex == 1) {
            layout_say_hello.visibility = View.GONE
        } else {
            layout_say_hello.visibility = View.GONE
        }
        // For this switch, 0 draws the open image; the location and level rows use the opposite
        // mapping, where 0 draws the closed image.
        if (Constants.sayHelloSwitch == 0) {
            settingOpenBg.setImageResource(R.mipmap.setting_open)
        } else {
            settingOpenBg.setImageResource(R.mipmap.setting_close)
        }
        settingOpenBg.setOnClickListener {
            // The request carries all switches, so the flipped value goes in this switch's slot
            // and the current values fill the others. For example, with sayHelloSwitch 0, the call
            // sends hello=1, and Constants still holds 0 until onSuccess stores the new value.
            if (Constants.sayHelloSwitch == 0) {
                updateState(1, 1, Constants.sayHelloAuthSwitch, Constants.locationSwitch, Constants.richCharmSwitch, null)
            } else {
                updateState(1, 0, Constants.sayHelloAuthSwitch, Constants.locationSwitch, Constants.richCharmSwitch, null)
            }
        }
    }

    /**
     * 打招呼授权开关
     */
    private fun initAuth() {
        if (CacheData.mSex == 1) {
            layoutHelloAuth.visibility = View.GONE
        } else {
            layoutHelloAuth.visibility = View.GONE
        }
        // Uses the same mapping as the greeting row: 0 draws the open image, anything else the
        // closed one.
        if (Constants.sayHelloAuthSwitch == 0) {
            helloAuthSwitch.setImageResource(R.mipmap.setting_open)
        } else {
            helloAuthSwitch.setImageResource(R.mipmap.setting_close)
        }
        helloAuthSwitch.setOnClickListener {
            if (Constants.sayHelloAuthSwitch == 0) {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOffAutomaticGreeting_InSet")
                // Type 2 tells updateState to commit only the auth value, and only after the
                // request succeeds.
                updateState(2, Constants.sayHelloSwitch, 1, Constants.locationSwitch, Constants.richCharmSwitch, null)
            } else {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOnAutomaticGreeting_InSet")
                updateState(2, Constants.sayHelloSwitch, 0, Constants.locationSwitch, Constants.richCharmSwitch, null)
            }
        }
    }

    /**
     * 位置
     */
    private fun initLocation() {
        // Here 0 draws the closed image and 1 the open one; updateLocation's toasts show that 1
        // means the location is hidden.
        if (Constants.locationSwitch == 0) {
            locationSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            locationSwitch.setImageResource(R.mipmap.setting_open)
        }
        locationSwitch.setOnClickListener {
            if (Constants.locationSwitch == 0) {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOnHideLocation_InSet")
                updateState(3, Constants.sayHelloSwitch, Constants.sayHelloAuthSwitch, 1, Constants.richCharmSwitch, null)
            } else {
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOffHideLocation_InSet")
                updateState(3, Constants.sayHelloSwitch, Constants.sayHelloAuthSwitch, 0, Constants.richCharmSwitch, null)
            }
        }
    }

    /**
     * 财富等级
     */
    private fun initRichCharLv() {
        if (Constants.richCharmSwitch == 0) {
            wealthSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            wealthSwitch.setImageResource(R.mipmap.setting_open)
        }
        // The listener is on the whole layoutWealth row, not on the image. It only sends a request
        // when Constants.richCharmLvClick is true; otherwise it shows a toast naming the required
        // level, Constants.richCharmLvClickLv.
        layoutWealth.setOnClickListener {
            if (Constants.richCharmLvClick) {
                if (Constants.richCharmSwitch == 0) {
                    AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOffHideLevel_InSet")
                    updateState(4, Constants.sayHelloSwitch, Constants.sayHelloAuthSwitch, Constants.locationSwitch, 1, null)
                } else {
                    AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_TurnOnHideLevel_InSet")
                    updateState(4, Constants.sayHelloSwitch, Constants.sayHelloAuthSwitch, Constants.locationSwitch, 0, null)
                }
            } else {
                // mSex 0 gets the charm-level wording; any other value gets the wealth-level
                // wording.
                if (CacheData.mSex == 0) {
                    AppUtil.showToast(this@PrivateSetActivity, "魅力等级达" + Constants.richCharmLvClickLv + "级可使用")
                } else {
                    AppUtil.showToast(this@PrivateSetActivity, "财富等级达" + Constants.richCharmLvClickLv + "级可使用")
                }
            }
        }
    }

    /**
     * Called only from onSuccess, after Constants has been updated, so the toast and the image
     * describe the new value.
     */
    private fun updateHello() {
        if (Constants.sayHelloSwitch == 0) {
            AppUtil.showToast(this, "已隐藏自动打招呼消息")
            settingOpenBg.setImageResource(R.mipmap.setting_open)
        } else {
            AppUtil.showToast(this, "已显示自动打招呼消息")
            settingOpenBg.setImageResource(R.mipmap.setting_close)
        }
    }

    private fun updateAuth() {
        if (Constants.sayHelloAuthSwitch == 0) {
            AppUtil.showToast(this, "自动打招呼授权已开启")
            helloAuthSwitch.setImageResource(R.mipmap.setting_open)
        } else {
            AppUtil.showToast(this, "自动打招呼授权已关闭")
            helloAuthSwitch.setImageResource(R.mipmap.setting_close)
        }
    }

    private fun updateLocation() {
        if (Constants.locationSwitch == 0) {
            AppUtil.showToast(this, "已显示位置")
            locationSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            AppUtil.showToast(this, "已隐藏位置")
            locationSwitch.setImageResource(R.mipmap.setting_open)
        }
    }

    private fun updateRichCharLv() {
        if (Constants.richCharmSwitch == 0) {
            AppUtil.showToast(this, "已显示财富等级、魅力等级")
            wealthSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            AppUtil.showToast(this, "已隐藏财富等级、魅力等级")
            wealthSwitch.setImageResource(R.mipmap.setting_open)
        }
    }

    /**
     * type chooses which field onSuccess commits: 1 greeting, 2 auth, 3 location, 4 level, 5
     * superWoman. Any other type commits nothing. A new FindPresenter is made on each call, and
     * the sixth SayHelloInfo argument is always passed as null.
     */
    private fun updateState(
        type: Int, hello: Int, auth: Int, location: Int, richCharmLv: Int,
        superWomanSwitch: Int?
    ) {
        val findPresenter = FindPresenter()
        val sayHelloMsg = SayHelloInfo(
            CacheData.mUserId,
            hello,
            auth,
            location,
            richCharmLv,
            null,
            superWomanSwitch
        )
        findPresenter.updateSayHello(sayHelloMsg, object : RequestBack() {
            // On failure the code only logs, so Constants and the switch image keep their old
            // values and the tap has no visible effect.
            override fun onFail(msg: String, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                LogUtil.d("更新失败")
            }

            override fun onSuccess(obj: Any?, msg: String, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                when (type) {
                    1 -> {
                        Constants.sayHelloSwitch = hello
                        updateHello()
                    }
                    2 -> {
                        Constants.sayHelloAuthSwitch = auth
                        updateAuth()
                    }
                    3 -> {
                        Constants.locationSwitch = location
                        updateLocation()
                    }
                    4 -> {
                        Constants.richCharmSwitch = richCharmLv
                        updateRichCharLv()
                    }
                    5 -> {
                        // Only type 5 needs this value; for type 5 a null leaves the state
                        // unchanged. All the other rows pass null here.
                        if (superWomanSwitch == null){
                            return
                        }
                        Constants.superWomanSwitch = superWomanSwitch
                        // Passing 1 shows the toast; the first draw in initSuperWomanSwitch passes
                        // 0 and stays silent.
                        updateSuperWomanSwitch(1)
                    }

                }
            }
        })
    }


    /**
     * This row is always made visible. Here true in isCloseRecommend draws the closed image.
     */
    private fun initRecommend() {
        recommendLayout.visibility = View.VISIBLE
        if (CacheData.isCloseRecommend) {
            recommendSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            recommendSwitch.setImageResource(R.mipmap.setting_open)
        }

        recommendSwitch.setOnClickListener {

            // The flag is flipped and drawn at once, with no request and no rollback.
            if (CacheData.isCloseRecommend) {
                CacheData.isCloseRecommend = false
                recommendSwitch.setImageResource(R.mipmap.setting_open)
            } else {
                CacheData.isCloseRecommend = true
                recommendSwitch.setImageResource(R.mipmap.setting_close)
            }
            // The flag is changed before it is saved and before the event is posted, so both
            // DataUtil and EventBus subscribers see the new value.
            DataUtil.setCloseRecommendState()
            EventBus.getDefault().post(EventCloseRecommend())
        }
    }



    private fun initExchangeContact() {
        // The row is shown and made clickable only when this config check returns true. Otherwise
        // its visibility is left as the layout declares it.
        if (InitConfig.isRemoveExchangeContact()) {
            layoutExchangeContact.visibility = View.VISIBLE

            layoutExchangeContact.setOnClickListener {
                AppUtils.startActivity(
                    this@PrivateSetActivity,
                    SetContactInformationActivity::class.java,
                    false
                )
                // The tracking event name is chosen by mSex: 0 gets the Female event, any other
                // value the Male event.
                if (CacheData.mSex == 0) {
                    AppUtil.trackEvent(this@PrivateSetActivity, "click_SetContactDetails_InMyPage_Female")
                } else {
                    AppUtil.trackEvent(this@PrivateSetActivity, "click_SetContactDetails_InMyPage_Male")
                }
            }
        }
    }

    private fun initHuaWeiAuthor(){
        // The row is set up only when InitConfig.showWellComeDialog() is true.
        if (InitConfig.showWellComeDialog()){
            authorState = HuaWeiAuthManager.authorState()
            huaWeiAuthorLayout.visibility = View.VISIBLE
            val iv = findViewById<ImageView>(R.id.huaWeiAuthorSwitch)
            updateSwitchUi(iv, authorState)
            huaWeiAuthorLayout.setOnClickListener {
                // 0 becomes 1, and any other value becomes 0. The new value is reported and then
                // drawn, with no check of the report's outcome.
                if (authorState == 0){
                    authorState = 1
                }else{
                    authorState = 0
                }
                HuaWeiAuthManager.report(authorState)
                val iv = findViewById<ImageView>(R.id.huaWeiAuthorSwitch)
                updateSwitchUi(iv, authorState)
            }
        }
    }

    /**
     * Only state 1 draws the open image; 0 and any other value draw the closed one.
     */
    private fun updateSwitchUi(imageView: ImageView, state:Int){
        if (state == 1){
            imageView.setImageResource(R.mipmap.setting_open)
        }else{
            imageView.setImageResource(R.mipmap.setting_close)
        }
    }


    /**
     * 是否隐藏优质图标
     */
    private fun initSuperWomanSwitch() {
        // mSex 1 hides the row and attaches no listener; any other value shows the row, draws the
        // stored state silently and enables taps.
        if (CacheData.mSex == 1) {
            superWomanLl.visibility = View.GONE
        } else {
            superWomanLl.visibility = View.VISIBLE
            updateSuperWomanSwitch(0)
            superWomanLl.setOnClickListener {
                // A user who is not marked isSuperWoman gets only a toast, and no request is sent.
                if (!Constants.isSuperWoman){
                    AppUtil.showToast(this@PrivateSetActivity , "当前还不是优质女神哦")
                    return@setOnClickListener
                }
                if (Constants.superWomanSwitch == 0) {
                    updateState(
                        5,
                        Constants.sayHelloSwitch,
                        Constants.sayHelloAuthSwitch,
                        Constants.locationSwitch,
                        Constants.richCharmSwitch,
                        1
                    )
                } else {
                    updateState(
                        5,
                        Constants.sayHelloSwitch,
                        Constants.sayHelloAuthSwitch,
                        Constants.locationSwitch,
                        Constants.richCharmSwitch,
                        0,
                    )
                }
            }
        }
    }

    /**
     * @param updateType 更新类型 0 没有提示 1 提示
     */
    private fun updateSuperWomanSwitch(updateType :Int){

        // 0 draws the closed image and any other value the open one. updateType 1 also shows a
        // toast, while 0 only redraws.
        if (Constants.superWomanSwitch == 0) {
            if (updateType == 1){
                AppUtil.showToast(this@PrivateSetActivity, "已显示优质图标")
            }
            superWomanSwitch.setImageResource(R.mipmap.setting_close)
        } else {
            if (updateType == 1){
                AppUtil.showToast(this@PrivateSetActivity, "已隐藏优质图标")
            }
            superWomanSwitch.setImageResource(R.mipmap.setting_open)
        }
    }

}
