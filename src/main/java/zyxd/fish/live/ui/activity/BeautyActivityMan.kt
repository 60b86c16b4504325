/*
 * Previews the local camera through the TRTC SDK and lets the user tune three beauty values
 * (level, whiteness, ruddiness) with one shared seek bar. Three tabs set beautyType and load that
 * type's stored value into the bar. Bar changes go through beautySetting, which stores the value
 * in CacheData and applies it to the SDK's beauty manager. An EventBus reset event sets all three
 * values to 50. Preview starts in initView and onResume and stops in onPause, while recycleBeauty
 * stops it, drops the SDK reference and finishes.
 */
package zyxd.fish.live.ui.activity

import android.widget.SeekBar
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.tencent.trtc.TRTCCloud
import kotlinx.android.synthetic.main.beauty_layout_two.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Beauty
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper

class BeautyActivityMan : BaseActivity() {
    /**
     * Selects which value the shared seek bar edits: 1 is beauty level, 2 whiteness and 3
     * ruddiness; any other value makes beautySetting do nothing.
     */
    var beautyType = 1
    private var trtCloud :TRTCCloud? = null
    private val dialogHelper: DialogHelper by lazy { DialogHelper() }
    override fun attachLayoutRes(): Int {
        return R.layout.beauty_layout_two
    }

    override fun start() {
    }

    override fun initData() {
        // Fetches the shared instance only when none is held, so a later call keeps the current
        // reference.
        trtCloud ?: let {
            trtCloud = TRTCCloud.sharedInstance(this@BeautyActivityMan)
        }
    }

    override fun initView() {
        AppUtil.initBackView(
            this@BeautyActivityMan, "美颜设置", 0, true
        ) {
            recycleBeauty()
        }
        //设置腾讯美颜参数
        setBeautyManager()
        // Starts on the beauty-level tab and passes the stored level through beautySetting, so the
        // bar and the SDK both get it on open; a stored 70 puts the bar at 70.
        beautyType = 1
        beautySetting(1, CacheData.beautyLevelMan)

        //美颜程度参数
        beauty_tencet_process.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, process: Int, b: Boolean) {
                LogUtil.logWendy("腾讯美颜进度条参数：$process")
                // Also fires when a tab click sets progress in code, so switching tabs reapplies
                // the new type's stored value.
                beautySetting(beautyType, process)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        //重置
        beauty_reset_man.setOnClickListener {
            dialogHelper.showBeauty_CZ(this@BeautyActivityMan)
        }

        //美颜
        lin_my.setOnClickListener {
            beautyType = 1
            // Assigning progress fires onProgressChanged only if the value differs from the bar's
            // current one, which then calls beautySetting with type 1.
            beauty_tencet_process.progress = CacheData.beautyLevelMan
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp2)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp)
            beauty_text1.setTextColor(resources.getColor(R.color.color_6e3af9_app))
            beauty_text2.setTextColor(resources.getColor(R.color.color_ffffff_app))
            beauty_text3.setTextColor(resources.getColor(R.color.color_ffffff_app))
        }

        //美白
        lin_mb.setOnClickListener {
            beautyType = 2
            beauty_tencet_process.progress = CacheData.beautyWhiteMan
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb2)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp)
            beauty_text1.setTextColor(resources.getColor(R.color.color_ffffff_app))
            beauty_text2.setTextColor(resources.getColor(R.color.color_6e3af9_app))
            beauty_text3.setTextColor(resources.getColor(R.color.color_ffffff_app))
        }

        //红润
        lin_hr.setOnClickListener {
            beautyType = 3
            beauty_tencet_process.progress = CacheData.beautyRuddyMan
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp2)
            beauty_text1.setTextColor(resources.getColor(R.color.color_ffffff_app))
            beauty_text2.setTextColor(resources.getColor(R.color.color_ffffff_app))
            beauty_text3.setTextColor(resources.getColor(R.color.color_6e3af9_app))
        }

        // Starts the camera preview into pusher_tx_cloud_view after all listeners are set.
        initTRTCCloud()
    }


    /**
     * 设置腾讯美颜
     */
    private fun beautySetting(type: Int, process: Int) {
        // Each branch stores the raw bar value in CacheData, mirrors it on the bar and passes
        // AppUtil.getBeautyFloat(value) to the matching SDK setter. Setting progress to the value
        // the bar already holds does not fire the listener again, so the call does not loop.
        when (type) {
            1 -> {
                CacheData.beautyLevelMan = process
                beauty_tencet_process.progress = process
                trtCloud?.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(process))
                LogUtil.logWendy("腾讯美颜参数：$process")
            }

            2 -> {
                CacheData.beautyWhiteMan = process
                beauty_tencet_process.progress = process
                trtCloud?.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(process))
                LogUtil.logWendy("腾讯美白参数：$process")
            }

            3 -> {
                CacheData.beautyRuddyMan = process
                beauty_tencet_process.progress = process
                trtCloud?.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(process))
                LogUtil.logWendy("腾讯红润参数：$process")
            }
        }
    }


    /**
     * 美颜重置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Beauty_cz(event: Beauty) {
        // Triggered by a Beauty event posted on EventBus, delivered on the main thread so views
        // can be touched.
        LogUtil.logWendy("腾讯美颜：重置美颜")
        beautyRest()
    }

    /**
     * 美颜重置
     */
    private fun beautyRest() {
        // All three cached values go to 50 first. setBeautyManager then pushes all three to the
        // SDK, and beautySetting moves the bar to 50 for the tab in view.
        CacheData.beautyLevelMan = 50
        CacheData.beautyWhiteMan = 50
        CacheData.beautyRuddyMan = 50
        setBeautyManager()
        beautySetting(beautyType, 50)
    }

    /**
     * 设置美颜参数
     */
    private fun setBeautyManager() {
        // Reads the cached values so the SDK matches what is stored; used on open and after a
        // reset.
        val beautyDefault = CacheData.beautyLevelMan //美颜级别
        val beautyWhite = CacheData.beautyWhiteMan //美白级别
        val beautyRuddy = CacheData.beautyRuddyMan //红润级别
        trtCloud?.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(beautyDefault))
        trtCloud?.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(beautyWhite))
        trtCloud?.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(beautyRuddy))
    }
    /**
     * 返回（退出当前界面）
     */
    override fun onBackPressed() {
        super.onBackPressed()
        recycleBeauty()
    }

    /**
     * Acts only while an SDK reference is held: it stops the preview, clears the reference and
     * finishes. With a null reference it does nothing, not even finish.
     */
    private fun recycleBeauty() {
        LogUtil.logLogic("腾讯美颜设置销毁")
        trtCloud?.run {
            stopLocalPreview()
            trtCloud = null
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera preview stops while the screen is hidden, and onResume restarts it.
        trtCloud?.stopLocalPreview()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("美颜设置页--挂断后加载视频幕布onResume--TRTCCloudStop")
        initTRTCCloud()
    }

    private fun initTRTCCloud() {
        // With a held reference this starts the preview directly; otherwise it fetches the shared
        // instance first. The true argument selects the front camera.
        trtCloud?.run {
            startLocalPreview(true, pusher_tx_cloud_view)
        } ?: run { trtCloud = TRTCCloud.sharedInstance(this@BeautyActivityMan); trtCloud?.run {
            startLocalPreview(true, pusher_tx_cloud_view)
        }}
    }
    /**
     * 开启美颜预览
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(event: String) {
        // Only the string "postBeautyOpenPreview" acts. It waits 1000 ms, then restarts the
        // preview unless the activity is finishing or destroyed by then.
        when (event) {
            "postBeautyOpenPreview" -> {
                LogUtil.d("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
                ZyBaseAgent.HANDLER.postDelayed({
                    kotlin.run {
                        if (!isFinishing && !isDestroyed) initTRTCCloud() //开启本地预览
                    }
                }, 1000)
            }
        }
    }

}
