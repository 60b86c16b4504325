/*
 * Shows a local camera preview through TRTCCloud and lets the user tune three beauty filters with
 * one shared seek bar. The beautyType field picks which filter the bar edits. Each tab click loads
 * that filter's cached value into the bar, and bar changes go through beautySetting, which stores
 * the value in CacheData, mirrors it on the bar and pushes it to the TRTC beauty manager. Beauty
 * events received over EventBus reset all three filters to 100. The preview starts in initView and
 * onResume, stops in onPause, and is torn down, finishing the activity, when the user goes back.
 */
package zyxd.fish.live.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.tencent.trtc.TRTCCloud
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Beauty
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.MSeekBar

class BeautyActivity : BaseActivity() {

    /**
     * Shared by the tab click handlers and the seek bar listener; a value other than 1, 2 or 3
     * would make beautySetting do nothing.
     */
    var beautyType = 1 // 1:美颜 2:美白 3:红润

    /**
     * Keeps an instance already held; otherwise takes the shared one from
     * TRTCCloud.sharedInstance.
     */
    override fun initData() {
        if (trtCloud == null) {
            trtCloud = TRTCCloud.sharedInstance(this)
        }
    }

    override fun initView() {
        // The back view callback runs recycleBeauty, which stops the preview, drops the instance
        // and finishes.
        AppUtil.initBackView(this, "美颜设置", 0, true) {
            recycleBeauty()
        }
        // Applies all three cached levels at once, so the preview shows the stored look for every
        // filter, not just the tab selected below.
        setBeautyManager();

        beautyType = 1
        //获取缓存的美颜进度
        val value: Int = CacheData.beautyLevel
        // Example: with a cached beautyLevel of 60, the bar moves to 60, 60 is stored back
        // unchanged, and setBeautyLevel receives AppUtil.getBeautyFloat(60).
        beautySetting(beautyType, value)

        //美颜——美颜滑动条
        findViewById<MSeekBar>(R.id.beauty_tencet_process)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                        LogUtil.logWendy("腾讯美颜进度条参数：$progress")
                        // Also reached when the tab handlers call setProgress; they switch
                        // beautyType first, so a loaded value is written back to the same filter
                        // it came from.
                        beautySetting(beautyType, progress)
                    }
                })

        //美颜——重置
        findViewById<TextView>(R.id.beauty_reset_man).setOnClickListener {
            // Only shows a dialog; the reset itself runs in Beauty_cz when a Beauty event arrives.
            dialogHelper.showBeauty_CZ(this@BeautyActivity)
        }
        //美颜——美颜
        findViewById<LinearLayout>(R.id.lin_my).setOnClickListener {
            // Set before moving the bar so any progress callback targets smoothing rather than the
            // previous tab's filter.
            beautyType = 1
            //获取美颜的进度
            val value: Int = CacheData.beautyLevel

            val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
            beauty_tencet_process.setProgress(value)

            val beauty_bg1 = findViewById<ImageView>(R.id.beauty_bg1)
            // The selected tab gets the icon ending in 2 and purple text; the other two get the
            // plain icon and white text.
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp2)
            val beauty_bg2 = findViewById<ImageView>(R.id.beauty_bg2)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb)
            val beauty_bg3 = findViewById<ImageView>(R.id.beauty_bg3)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp)
            val beauty_text1 = findViewById<TextView>(R.id.beauty_text1)
            beauty_text1.setTextColor(resources.getColor(R.color.color_6e3af9_app))
            val beauty_text2 = findViewById<TextView>(R.id.beauty_text2)
            beauty_text2.setTextColor(resources.getColor(R.color.color_ffffff_app))
            val beauty_text3 = findViewById<TextView>(R.id.beauty_text3)
            beauty_text3.setTextColor(resources.getColor(R.color.color_ffffff_app))
        }
        //美颜——美白
        findViewById<LinearLayout>(R.id.lin_mb).setOnClickListener {
            // Same pattern as the smoothing tab, with whitening highlighted and its cached value
            // loaded.
            beautyType = 2
            //获取美白的进度
            val value: Int = CacheData.beautyWhite

            val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
            beauty_tencet_process.setProgress(value)

            val beauty_bg1 = findViewById<ImageView>(R.id.beauty_bg1)
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp)
            val beauty_bg2 = findViewById<ImageView>(R.id.beauty_bg2)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb2)
            val beauty_bg3 = findViewById<ImageView>(R.id.beauty_bg3)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp)
            val beauty_text1 = findViewById<TextView>(R.id.beauty_text1)
            beauty_text1.setTextColor(resources.getColor(R.color.color_ffffff_app))
            val beauty_text2 = findViewById<TextView>(R.id.beauty_text2)
            beauty_text2.setTextColor(resources.getColor(R.color.color_6e3af9_app))
            val beauty_text3 = findViewById<TextView>(R.id.beauty_text3)
            beauty_text3.setTextColor(resources.getColor(R.color.color_ffffff_app))
        }
        //美颜——红润
        findViewById<LinearLayout>(R.id.lin_hr).setOnClickListener {
            // Same pattern again, highlighting ruddiness and loading its cached value.
            beautyType = 3
            //获取红润的进度
            val value: Int = CacheData.beautyRuddy

            val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
            beauty_tencet_process.setProgress(value)

            val beauty_bg1 = findViewById<ImageView>(R.id.beauty_bg1)
            beauty_bg1.setImageResource(R.mipmap.beauty_ic_mp)
            val beauty_bg2 = findViewById<ImageView>(R.id.beauty_bg2)
            beauty_bg2.setImageResource(R.mipmap.beauty_ic_mb)
            val beauty_bg3 = findViewById<ImageView>(R.id.beauty_bg3)
            beauty_bg3.setImageResource(R.mipmap.beauty_ic_mp2)
            val beauty_text1 = findViewById<TextView>(R.id.beauty_text1)
            beauty_text1.setTextColor(resources.getColor(R.color.color_ffffff_app))
            val beauty_text2 = findViewById<TextView>(R.id.beauty_text2)
            beauty_text2.setTextColor(resources.getColor(R.color.color_ffffff_app))
            val beauty_text3 = findViewById<TextView>(R.id.beauty_text3)
            beauty_text3.setTextColor(resources.getColor(R.color.color_6e3af9_app))
        }

        initTRTCCloud()
    }

    override fun start() {

    }

    /**
     * Each branch writes CacheData before touching the engine, so the value persists even when
     * trtCloud or its beautyManager is null and the engine update is skipped.
     */
    private fun beautySetting(type: Int, progress: Int) {
        when (type) {
            1 -> {
                CacheData.beautyLevel = progress
                val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
                beauty_tencet_process.setProgress(progress)
                trtCloud?.let {
                    it.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(progress))
                }
                LogUtil.logWendy("腾讯美颜参数：$progress")
            }
            2 -> {
                CacheData.beautyWhite = progress
                val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
                beauty_tencet_process.setProgress(progress)
                trtCloud?.let {
                    it.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(progress))
                }
                LogUtil.logWendy("腾讯美白参数：$progress")
            }
            3 -> {
                CacheData.beautyRuddy = progress
                val beauty_tencet_process = findViewById<MSeekBar>(R.id.beauty_tencet_process)
                beauty_tencet_process.setProgress(progress)
                trtCloud?.let {
                    it.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(progress))
                }
                LogUtil.logWendy("腾讯红润参数：$progress")
            }
        }
    }

    /**
     * Runs on the main thread for every Beauty event; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Beauty_cz(event: Beauty) {
        LogUtil.logWendy("腾讯美颜：重置美颜");
        beautyRest()
    }

    /**
     * Example: on the whitening tab at 40, all three caches become 100, the engine gets
     * getBeautyFloat(100) for each filter, and the bar then shows 100 for whitening.
     */
    private fun beautyRest() {
        CacheData.beautyLevel = 100
        CacheData.beautyWhite = 100
        CacheData.beautyRuddy = 100

        setBeautyManager();

        // Re-running the current tab is needed because setBeautyManager does not move the bar.
        beautySetting(beautyType, 100) //重置后默认进度恢复100
    }

    /**
     * Reads all three caches and applies each one; used at start-up and on reset, whereas
     * beautySetting changes only one filter.
     */
    private fun setBeautyManager() {
        val beautyLevel: Int = CacheData.beautyLevel
        val beautyWhite: Int = CacheData.beautyWhite
        val beautyRuddy: Int = CacheData.beautyRuddy

        trtCloud?.let {
            it.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(beautyLevel))
        }

        trtCloud?.let {
            it.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(beautyWhite))
        }

        trtCloud?.let {
            it.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(beautyRuddy))
        }
    }

    /**
     * super runs first, then recycleBeauty stops the preview and clears the instance.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        recycleBeauty()
    }

    /**
     * The null check makes repeat calls do nothing once the instance has been cleared, for example
     * the back view callback followed by a back press.
     */
    private fun recycleBeauty() {
        LogUtil.logLogic("腾讯美颜设置销毁")
        if (trtCloud != null) {
            trtCloud?.stopLocalPreview()

            trtCloud = null
            finish()
        }
    }

    /**
     * Stops the preview but keeps the instance, so onResume can restart it on the same object.
     */
    override fun onPause() {
        super.onPause()
        trtCloud?.stopLocalPreview()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("美颜设置页--挂断后加载视频幕布onResume--TRTCCloudStop")
        // If recycleBeauty cleared the instance, initTRTCCloud fetches a new one before starting
        // the preview.
        initTRTCCloud()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.beauty_layout_two
    }

    /**
     * Both branches start the preview with frontCamera set to true in the pusher_tx_cloud_view
     * view; the else branch first fetches the shared instance.
     */
    private fun initTRTCCloud() {
        if (trtCloud != null) {
            trtCloud?.startLocalPreview(true, findViewById(R.id.pusher_tx_cloud_view))
        } else {
            trtCloud = TRTCCloud.sharedInstance(this)

            trtCloud?.startLocalPreview(true, findViewById(R.id.pusher_tx_cloud_view))
        }
    }

    private val dialogHelper by lazy { DialogHelper() }
    /**
     * Null after recycleBeauty; every use in this class goes through a null-safe call or a null
     * check.
     */
    private var trtCloud: TRTCCloud? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(event: String) {
        when (event) {
            "postBeautyOpenPreview" -> {
                LogUtil.d("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
                ZyBaseAgent.HANDLER.postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        initTRTCCloud()
                    }
                }, 1000)
            }
            else -> {
            }
        }
    }
}
