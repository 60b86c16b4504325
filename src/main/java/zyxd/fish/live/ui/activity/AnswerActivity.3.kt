package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.rtmp.ui.TXCloudVideoView
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.ImUtils
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.SoftKeyBoardListener
import zyxd.fish.live.utils.showToast

// This file shows part 3 of 9 of the AnswerActivity class. This part holds the
// zoom-swap helper for the small and large video views, the activity's click
// setup in initView, and the camera, speaker and close controls.
// Members used here but declared in other parts:
//   private fun zoomOpera(myVideoView: MyTxCloudView, friendVideoView: MyTxCloudView)
//   private fun zoomOpera2(friendVideoView: MyTxCloudView, myVideoView: MyTxCloudView)
//   private fun actionReject(flag: Int)
//   private fun showFloatView()
//   fun requestOverlayPermission(): Boolean
//   private val mDialogHelper: DialogHelper2
//   val mPresenter: AcceptPresenter
//   private val mPresenter2: ChatEndPresenter
//   private val mPresenter3: ChatPresenter
class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View,
    ChatContract.View, GiftClickCallBack {
    private var state = 1
    private var isclosevideo = false
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    private var sexBgView1: View? = null
    private var isOpenSex = false
    lateinit var userId: String
    lateinit var userNick: String
    var callType = 0
    private var isFrontCamera = false
    var isSmall = true//自己的视频是否是小的

    /**
     * Puts the own video back as the small overlay at the top right, with the friend's video full
     * screen. It sets state to 1 and isSmall to true, and should mirror what zoomOpera2 leaves
     * behind.
     */
    private fun zoomOpera2X(friendVideoView: MyTxCloudView, myVideoView: MyTxCloudView) {
        state = 1
        isSmall = true
        LogUtil.logLogic("切换视频 切换自己小视频")
        myVideoView.setBigView(false)
        friendVideoView.setBigView(true)
        val parent = friendVideoView.parent as RelativeLayout
        parent.removeView(myVideoView)
        parent.removeView(friendVideoView)
        friendVideoView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val layoutParams = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        layoutParams.topMargin = 30
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        myVideoView.layoutParams = layoutParams
        if (isOpenSex) {
            if (sexBgView1 == null)
                sexBgView1 =
                    LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
            val sexParent = sexBgView1!!.findViewById<LinearLayout>(R.id.sexParent)
            val layoutParams2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            sexParent.layoutParams = layoutParams2
            // addView throws if the view already has a parent, so it is detached from this view
            // first.
            friendVideoView.removeView(sexBgView1)//初始化界面防止多次添加
            friendVideoView.addView(sexBgView1)
        }
        // Children added later are drawn on top, so the friend's view goes in first and the small
        // own view stays above it.
        parent.addView(friendVideoView)
        parent.addView(myVideoView)
        // Re-adding the videos puts them above every sibling, so the call controls are raised
        // again. The SVGA animation is raised last so it ends up topmost.
        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()
        findViewById<ImageView>(R.id.btn_gift).bringToFront()
        findViewById<LinearLayout>(R.id.gameCallParent).bringToFront()
        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()
        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()
        findViewById<SVGAImageView>(R.id.animationView2).bringToFront()
        // The closed-camera background is set again after the view is re-attached. The small-view
        // image is used here because isSmall is now true.
        if (isclosevideo) {
            findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.video_close_bg)
        }
    }

    /**
     * Acts only when the keyboard has just hidden, callType is 1 and state is 2. It rebuilds the
     * own view at the stored small size and re-attaches the reminder overlay, because the view is
     * resized after the switch.
     */
    private val onSoftKeyBoardChangeListener = SoftKeyBoardListener.OnSoftKeyBoardChangeListener { height ->
        var v = SoftKeyBoardListener.isSoftShowing(this)
        LogUtil.logLogic("键盘弹出$v")
        if (!v && callType == 1 && state == 2) {
            val myVideoView = findViewById<MyTxCloudView>(R.id.myvideo)
            val friendVideoView = findViewById<MyTxCloudView>(R.id.default_other_view)

            val parent = myVideoView.parent as RelativeLayout  //切换之后视频会变大这里处理下不知道为什么
            parent.removeView(myVideoView)
            var layoutParams = RelativeLayout.LayoutParams(
                defaultLocalwidth, defaultLocalHeight
            )
            layoutParams.topMargin = 30
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            myVideoView.layoutParams = layoutParams
            parent.addView(myVideoView)
            sexBgView1?.let {
                val sexParent =
                    sexBgView1!!.findViewById<LinearLayout>(R.id.sexParent)
                val layoutParams2 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                sexParent.layoutParams = layoutParams2
                friendVideoView.removeView(sexBgView1)  //初始化界面防止多次添加
                friendVideoView.addView(sexBgView1)
            }
            SoftKeyBoardListener.MyheightLight(this, 0)
            //移动布局
            var marginLayoutParams = ViewGroup.MarginLayoutParams(findViewById<LinearLayout>(R.id.gameCallParent).layoutParams)
            marginLayoutParams.setMargins(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.gameCallParent).layoutParams=marginLayoutParams

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logLogic("音视频消息_回调消息：onCreate")
        intent.getStringExtra("user_id")
    }

    override fun initView() {
        // These global call flags are reset each time the screen is built, so a previous call's
        // length and state never carry over.
        Constants.isCall = 2
        Constants.callLength = 0
        Constants.onCallState = 1

        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 0 means not yet measured. The small-video size is read once and reused by every switch
        // back to the small layout.
        if (defaultLocalwidth == 0) {
            defaultLocalwidth = AppUtils.getSmallVideoWidth(this)
        }
        if (defaultLocalHeight == 0) {
            defaultLocalHeight = AppUtils.getSmallVideoHeight(this)
        }

        mPresenter.attachView(this)
        mPresenter2.attachView(this)
        mPresenter3.attachView(this)
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener)
        findViewById<TextView>(R.id.tv_nick).text = userNick
        findViewById<TextView>(R.id.tv_nick2).text = userNick

        // A drag on the small view also ends in a click. isMove marks that case, so the flag is
        // cleared and no swap happens.
        findViewById<MyTxCloudView>(R.id.myvideo).setOnClickListener {
            LogUtil.logLogic("切换视频1:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (findViewById<MyTxCloudView>(R.id.myvideo).isMove()) {
                findViewById<MyTxCloudView>(R.id.myvideo).setMove(false)
            } else {
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
                // A swap runs only from the matching layout. That keeps repeated taps from
                // swapping twice.
                if (!isSmall) return@setOnClickListener
                isSmall = false
                zoomOpera(
                    findViewById(R.id.myvideo),
                    findViewById(R.id.default_other_view)
                )
                AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
            }

        }
        findViewById<MyTxCloudView>(R.id.default_other_view).setBigView(true)
        findViewById<MyTxCloudView>(R.id.default_other_view).setOnClickListener {
            LogUtil.logLogic("切换视频2:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (findViewById<MyTxCloudView>(R.id.default_other_view).isMove()) {
                findViewById<MyTxCloudView>(R.id.default_other_view).setMove(false)
            } else {
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
                // This view swaps back only when the own video is currently the large one.
                if (isSmall) return@setOnClickListener
                isSmall = true
                zoomOpera2(
                    findViewById(R.id.default_other_view),
                    findViewById(R.id.myvideo)
                )
                AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
            }
        }
        //关闭相机
        findViewById<ImageView>(R.id.call_closePreview).setOnClickListener {
            // Records the camera state this tap switches to.
            Constants.isCloseVideo = !isclosevideo

            LogUtil.logLogic("onUserVideoAvailable userId 关闭")
            // isclosevideo true means the camera is off, so this tap turns it on.
            if (isclosevideo) {//相机是关闭状态  ，真 ,打开  关闭状态下点击图标
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
                // The peer is sent a message before the camera is opened.
                ImUtils.sendC2CMsg2("dksxt", userId.toString())
                findViewById<TextView>(R.id.call_closePreview_text).text = "关闭摄像头"
                findViewById<ImageView>(R.id.call_closePreview).setImageResource(R.mipmap.close_video_ic1)
                App.sCall().openCamera(isFrontCamera, findViewById<TXCloudVideoView>(R.id.default_mine_view))
                isclosevideo = false
                findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(0)
            } else { //关闭
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
                ImUtils.sendC2CMsg2("gbsxt", userId.toString())
                App.sCall().closeCamera()
                findViewById<TextView>(R.id.call_closePreview_text).text = "打开摄像头"
                // The placeholder image depends on whether the own view is currently small or full
                // screen.
                if (isSmall)
                    findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.video_close_bg)
                else
                    findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.close_video_bg_self)
                findViewById<ImageView>(R.id.call_closePreview).setImageResource(R.mipmap.close_video_ic2)
                isclosevideo = true
            }
        }
        findViewById<LinearLayout>(R.id.btn_face).setOnClickListener(BtnFaceClickListener(this))
        findViewById<LinearLayout>(R.id.btn_accept2)
            .setOnClickListener(BtnAccept2ClickListener(this))
        findViewById<LinearLayout>(R.id.btn_accept)
            .setOnClickListener(BtnAcceptClickListener(this))
        //拒绝
        findViewById<LinearLayout>(R.id.btn_reject).setOnClickListener {
            IMAgent.callingType = 0
            Constants.isRefuseCall = 1
            if (!AppUtils.updateViewTime(2000)) {
                return@setOnClickListener
            }
            // Flag 2 is passed for rejecting here. The hang-up button passes 1.
            actionReject(2)
        }

        //挂断
        findViewById<LinearLayout>(R.id.btn_reject2).setOnClickListener {
            Constants.isRefuseCall = 1
            IMAgent.callingType = 0
            if (!AppUtils.updateViewTime(2000)) {
                return@setOnClickListener
            }
            actionReject(1)
        }
        // 小窗口
        findViewById<ImageView>(R.id.call_xfk_ic).setOnClickListener {
            // The floating window opens only when requestOverlayPermission returns false. Both
            // branches then return to the home screen.
            if (!requestOverlayPermission()) { //检测权限
                CacheData.setIswindow(true)
                // callType 2 and 4 build a ChatInfo for the peer before showing the floating view.
                if (callType == 2 || callType == 4) {
                    showFloatView()
                    val info = ChatInfo()
                    info.type = 1
                    info.id = userId.toString()
                    info.chatName = userNick
                    MFGT.gotoHomeActivity(this)
                } else {
                    showFloatView()
                    MFGT.gotoHomeActivity(this)
                }

            }
        }
        findViewById<ImageView>(R.id.iv_close_live).setOnClickListener {
            mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
        }
        findViewById<ImageView>(R.id.iv_close_live2).setOnClickListener {
            mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
        }
        // 视频通话时切换摄像头，语音通话时切换听筒与扬声器
        var hftype = true
        findViewById<ImageView>(R.id.call_startPreview).setOnClickListener {
            if (callType != 1 && callType != 3) {
                if (hftype) {
                    hftype = false
                    App.sCall().switchCamera(hftype)
                } else {
                    hftype = true
                    App.sCall().switchCamera(hftype)
                }
            } else if (hftype) {
                hftype = false
                App.sCall().setHandsFree(hftype)
                findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.sound_hf2)
                showToast(this, "声音将从听筒播放")
            } else {
                hftype = true
                App.sCall().setHandsFree(hftype)
                findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.sound_hf)
                showToast(this, "声音将从扬声器播放")
            }
        }
        findViewById<ImageView>(R.id.call_startPreview2).setOnClickListener {
            if (callType != 1 && callType != 3) {
                if (hftype) {
                    hftype = false
                    App.sCall().switchCamera(hftype)
                } else {
                    hftype = true
                    App.sCall().switchCamera(hftype)
                }
            } else if (hftype) {
                hftype = false
                App.sCall().setHandsFree(hftype)
                findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.sound_hf2)
                showToast(this, "声音将从听筒播放")
            } else {
                hftype = true
                App.sCall().setHandsFree(hftype)
                findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.sound_hf)
                showToast(this, "声音将从扬声器播放")
            }
        }
    }
}
