/*
 * Shows one of the user's video covers full screen, playing the file at the path given in the
 * launch intent, and lets the user delete it or set it as the active cover through the match
 * presenter. onCreate lays out the screen and pushes the top bar below the status bar. initView
 * then attaches this activity as the presenter's view, reads the id, type and path extras, wires
 * the buttons and starts playback. The presenter answers through the matchContract.View callbacks:
 * a successful use disables the set button, a successful delete closes the screen, and errors
 * appear as toasts. Playback pauses on stop, resumes on restart and is released on destroy.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.RequestUserInfo
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.ImageUtil

import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.VideoPlayManager
import zyxd.fish.live.mvp.contract.matchContract
import zyxd.fish.live.mvp.presenter.matchPresenter
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.showToast

class VideoPlayActivity2 : MyBaseActivity(), matchContract.View {
    private val TAG = "VideoPlayActivity"
    /**
     * Pixel size of the bitmap loaded from the video path; stays 0 when no bitmap is returned.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Created on first use; initBackView attaches this activity to it before any button can send a
     * request.
     */
    private val matchPresenter by lazy { matchPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play2)
        // The top bar is adjusted before initView, so its margin is already set when playback
        // starts.
        initTopView()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initBackView() {
        findViewById<ImageView>(R.id.video_play_back).setOnClickListener {
            finish()
        }
        matchPresenter!!.attachView(this)
    }

    /**
     * Makes the window background transparent and sets the top bar's top margin to the status bar
     * height, so the back and action buttons sit below the status bar.
     */
    private fun initTopView() {
        AppUtils.setTransBg(this)
        val prepareVideoTop = findViewById<RelativeLayout>(R.id.prepareVideoTop)
        val relativeLayoutParams = prepareVideoTop.layoutParams as RelativeLayout.LayoutParams
        relativeLayoutParams.topMargin = AppUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.prepareVideoTop).layoutParams = relativeLayoutParams
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    fun initView() {
        initBackView()

        // Missing extras fall back to 0, so an intent without videoType is treated as type 0: red
        // review label, set button disabled.
        val id = intent.getLongExtra("videoId", 0)
        val type = intent.getIntExtra("videoType", 0)
        val imgPath = intent.getStringExtra("videoPath")

        // The bitmap is read from the same path as the video; its width and height are recorded
        // only when it is non-null.
        val bitmaps = ImageUtil.getBitmapFormPath(imgPath)
        if (bitmaps != null) {
            videoWidth = bitmaps.width
            videoHeight = bitmaps.height
            updateVideoView()

        }
        findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.video_play_del).setOnClickListener { //删除
            AppUtil.trackEvent(this, "click_DeleteBT_VideoCoverPage")
            // Deletion needs confirmation; the request is sent only from the listener's
            // exitLiveRoom callback, with the current user id and this video id.
            DialogHelper().showCloseDialog(this, "确定要删除这段视频吗?", "取消", "确定", object :
                LiveRoomListener {
                override fun exitLiveRoom() {
                    matchPresenter!!.getdelVideoCover(RequestUserInfo(CacheData.mUserId,id))
                }

                override fun openLiveRed() {}
            })
        }

        findViewById<ImageView>(R.id.video_play_set).setOnClickListener { //使用视频封面
            AppUtil.trackEvent(this, "click_SetVideoCoverBT")
            matchPresenter!!.getuseVideoCover(RequestUserInfo(CacheData.mUserId,id))
        }

        // Status label by type: 0 shows the red under-review text, 2 shows the gray in-use text,
        // and any other value hides the label.
        if (type == 0) {
            findViewById<TextView>(R.id.video_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_text).text = "审核中"
            findViewById<TextView>(R.id.video_text).setTextColor(Color.parseColor("#FF0000"))//红色
        } else if (type == 2) {
            findViewById<TextView>(R.id.video_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_text).text = "使用中"
            findViewById<TextView>(R.id.video_text).setTextColor(Color.parseColor("#333333"))//灰色
        } else {
            findViewById<TextView>(R.id.video_text).visibility = View.GONE
        }

        // Only type 1 enables the set-as-cover button with the video_set2 image; every other type
        // gets the disabled video_set1 image.
        if (type == 1) {
            findViewById<ImageView>(R.id.video_play_set).isEnabled = true
            findViewById<ImageView>(R.id.video_play_set).setImageResource(R.mipmap.video_set2)
        } else {
            findViewById<ImageView>(R.id.video_play_set).isEnabled = false
            findViewById<ImageView>(R.id.video_play_set).setImageResource(R.mipmap.video_set1)
        }
        // Playback is handed to the shared VideoPlayManager with the layout's video view and the
        // path from the intent.
        VideoPlayManager.getInstance().playVideo(this, findViewById(R.id.mVideoView), imgPath)
    }

    override fun onStop() {
        super.onStop()
        // Pauses when the activity stops; onRestart starts the same view again when it returns.
        if (findViewById<FixedTextureVideoView>(R.id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(R.id.mVideoView).pause()
        }

    }

    override fun onRestart() {
        super.onRestart()
        Log.e("videop22","onrestart")
        if (findViewById<FixedTextureVideoView>(R.id.mVideoView) != null) {
            findViewById<FixedTextureVideoView>(R.id.mVideoView).start()
        }
    }


    private fun updateVideoView() {
    }

    override fun getmyVideoCoverListSuccess(userInfo: myVideoCoverList) {
    }

    /**
     * After a successful use the button switches to the disabled image, the same state initView
     * shows for any type other than 1.
     */
    override fun getuseVideoCoverSuccess(userInfo: refreshHello) {
        showToast(this, this, "使用视频封面成功")
        findViewById<ImageView>(R.id.video_play_set).setImageResource(R.mipmap.video_set1)
        findViewById<ImageView>(R.id.video_play_set).isEnabled = false
    }

    /**
     * Shows the server's message and closes the screen, since the video it was showing has been
     * removed.
     */
    override fun getdelVideoCoverSuccess(userInfo: refreshHello) {
        showToast(this, this, userInfo.msg)
        finish()
    }

    override fun getuploadVideoCoverSuccess(userInfo: refreshHello) {
    }

    /**
     * Both error callbacks show only the message text as a toast.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        showToast(this, this, msg)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError2(code: Int, msg: String) {
        showToast(this, this, msg)
    }

    override fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {
    }

    override fun getstartQuickMatchSuccess(userInfo: startmatch) {
    }

    override fun getcancelQuickMatchSuccess(userInfo: refreshHello) {
    }

    override fun followOther(userId: Long) {
    }

    override fun sureExitRoom() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped and both listeners are cleared before suspend; an exception during
        // this release is printed and swallowed, so it does not propagate out of onDestroy.
        try {
            //停止播放
            if (findViewById<FixedTextureVideoView>(R.id.mVideoView) != null) {
                findViewById<FixedTextureVideoView>(R.id.mVideoView).stopPlayback()
                findViewById<FixedTextureVideoView>(R.id.mVideoView).setOnCompletionListener(null)
                findViewById<FixedTextureVideoView>(R.id.mVideoView).setOnPreparedListener(null)
                findViewById<FixedTextureVideoView>(R.id.mVideoView).suspend()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
