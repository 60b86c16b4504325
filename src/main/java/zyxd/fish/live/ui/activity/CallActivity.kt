/*
 * Runs the caller's side of a one-to-one voice or video call, from ringing through the connected
 * call to teardown. initData reads the callee and call kind from the Intent, asks CallPresenter
 * for a room, and starts the ring tone. getRoomIdSuccess then places the call through App.sCall()
 * and shows the per-minute price. Acceptance, hang-ups, gifts and camera changes arrive as
 * EventBus events and IM custom messages. The first acceptance runs showAcceptUserInfo, which
 * starts a one-second CallTimerTask feeding second, Constants.callLength and consumeTime. Every
 * exit path goes through finishPage, and onDestroy sends the hang-up requests and releases the
 * player, timer, listeners and video views, sharing flags with other screens through Constants,
 * CacheData and IMAgent.
 */
package zyxd.fish.live.ui.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.Gift
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.GiftMsg
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.IdT
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.Msg
import com.callenia.baselibrary.bean.PageRequest
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.RoomConfig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.UserInfo
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.VideoCall2
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.sendImMessageRequest
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.event.task.EventMsg
import com.callenia.baselibrary.event.task.EventTask
import com.callenia.baselibrary.eventbus.EventCalling
import com.callenia.baselibrary.eventbus.EventSex
import com.callenia.baselibrary.eventbus.EventVideoState
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.widget.SendGiftBean
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.umeng.analytics.MobclickAgent

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import kotlinx.android.synthetic.main.activity_call_boy.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import zyxd.fish.imnewlib.util.IMNLog
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.EnterRoom
import zyxd.fish.live.event.VideoStart
import zyxd.fish.live.event.chat_send
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.imlib.call.CallHeart
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.manager.MyVideoManager
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager
import zyxd.fish.live.mvp.contract.CallContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.mvp.presenter.CallPresenter
import zyxd.fish.live.mvp.presenter.ChatEndPresenter
import zyxd.fish.live.mvp.presenter.ChatPresenter
import zyxd.fish.live.request.RequestUserInfo
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.DialogHelper2
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.GiftUtils
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.SoftKeyBoardListener
import zyxd.fish.live.utils.SoftManager
import zyxd.fish.live.utils.showToast

/**
 * One screen object is the view for three presenters (call, call end, chat) and the gift dialog's
 * click callback. Each presenter answers through the matching override below, so results arrive
 * here rather than being returned to the caller.
 */
class CallActivity : BaseActivity(), CallContract.View, ChatEndContract.View, ChatContract.View,
    GiftClickCallBack {
    private val TAG = "CallActivity"
    internal var anchorId = 0L
    internal var anchorNick = ""
    /**
     * initData falls back to 1 when the "video_type" extra is missing. The code groups 1 and 3 as
     * voice everywhere, and treats every other value as video.
     */
    internal var videoType = 1 // 当前通话类型 1、3：语音 2、4：视频
    /**
     * Copied from second on each timer tick and passed to App.sCall().hangup, so the call layer
     * receives the elapsed seconds at the moment of hang-up.
     */
    internal var consumeTime = 0 // 消耗时间

    /**
     * Once true, updateUnreadNum drops every later VideoStart event, and uploadHeartSuccess skips
     * its end-of-call handling, so a second end signal cannot run the teardown twice.
     */
    private var isFinish = false  // 通话是否已结束
    /**
     * Filled from roomConfig.a in getRoomIdSuccess; it stays 0 if the room request never succeeds.
     */
    private var roomId = 0
    private var isFrontCamera = true // 是否前置摄像头
    var hftype = true // 免提或摄像头的切换状态
    private var isAccept = false // 已接听
    /**
     * getRoomIdSuccess chooses the value by comparing CacheData.mUserId with roomConfig.l first
     * and roomConfig.i second. If the user matches neither, the value stays 0.
     */
    var payType = 0 // 支付类型 0：不支付 1：收益方 2：付费方
    var payMoney = 0 // 钱数
    private var mLv = 0 // 等级
    private var mAvatarLv = 0 // 头像框
    private var otherLv = 0
    private var otherAvatarLv = 0
    private var isFollow = false
    /**
     * Starts at 5000. getcheckVideoCallSuccess replaces it with the server value times 1000 only
     * when that value is positive, so 8 becomes 8000 while 0 or a negative value keeps the
     * previous number.
     */
    var JPvideo_time = 1000*5
    private var anchorAvatar = ""

    /**
     * getImPageInfoSuccess fills this from userVideoInfo.e for video calls and from
     * userVideoInfo.d for voice calls.
     */
    var gold : Long = 0//余额
    /**
     * Copied from isPayWarn in getImPageInfoSuccess and reset to false in onDestroy.
     */
    var forbidSendGift = false // 是否禁止送礼

    var l = 0
    var r = 0
    var t = 0
    var b = 0
    /**
     * Zero means not yet measured. initView fills both sizes once from AppUtils, and zoomOpera and
     * zoomOpera2 use them as the pixel size of whichever video is shown small.
     */
    private var defaultLocalwidth:Int = 0
    private var defaultLocalHeight:Int = 0
    /**
     * Starts at 40 and is overwritten by the server value in getImPageInfoSuccess.
     */
    private var callReportTime = 40 // 通话上报间隔时间
    /**
     * Narrowed form of videoType that is sent with the VideoCall, VideoCall2 and CallHeart calls.
     * initData sets it to 1 for videoType 1 or 3 and to 2 for anything else.
     */
    private var type : Int = 0
    /**
     * The three presenters are created on first use, and initView attaches this screen to them. A
     * response that arrives before attachView has no view to report to.
     */
    val mPresenter by lazy { CallPresenter() }
    private val mPresenter2 by lazy { ChatEndPresenter() }
    private val mPresenter3 by lazy { ChatPresenter() }
    /**
     * One timer thread serves the whole call. onDestroy cancels it, and a cancelled
     * java.util.Timer rejects any further schedule, which is acceptable because the screen is
     * closing at that point.
     */
    private val mTimer by lazy { Timer() }
    /**
     * Runs on the Timer thread and posts its tick (acceptView, second, the call time) to the UI
     * thread. The task is created lazily and scheduled only from showAcceptUserInfo.
     */
    private val mTimerTask by lazy {
        CallTimerTask(this)
    }
    /**
     * Shared by the timer text formatting, the gift display listener set up in showAcceptUserInfo,
     * and onDestroy's clearContext.
     */
    private val mGiftUtils by lazy { GiftUtils() }
    private var messageAdapter: MsgAdapter? = null
    /**
     * The chat list's backing data. getImPageInfoSuccess can add entries before the adapter
     * exists; showAcceptUserInfo later builds MsgAdapter over this same list, so those earlier
     * entries still appear.
     */
    private var messageData: MutableList<MessageBean> = ArrayList()
    var str_roomId = ""
    /**
     * Created with this activity and initialised on first use. The same instance shows and hides
     * the keyboard and resizes lv_message.
     */
    private val mSoftManager by lazy { SoftManager(this).init() }
    /**
     * Created from R.raw.end on first use and played when a call ends. onDestroy releases it,
     * waiting for completion if the end sound is still playing.
     */
    private val mEndPlayer by lazy { MediaPlayer.create(this, R.raw.end) }

    /**
     * Mirrors the remote user's switch from EventSex. While it is true, the sex_remind_layout
     * overlay is kept inside video_view_friends, whichever size that view currently has.
     */
    private var isOpenSex = false
    private var sexBgView1: View? = null
    /**
     * Incremented only on the UI thread inside CallTimerTask, then copied to Constants.callLength
     * and consumeTime.
     */
    internal var second = 0 // 计时
    var videopath_img = ""
    private val mDialogHelper by lazy { DialogHelper2() }
    var orderid = ""
    /**
     * Becomes 1 when a remote camera state is first received, either through VideoStart code 6 or
     * through updateVideoState(Boolean).
     */
    private var isCloseVideoInit = -1 // 是否关闭视频 -1 没有初始化
    /**
     * True while the other side's camera is off. It decides whether updateCloseViewBgView adds the
     * dark overlay, and it is handed to VideoFloatManager so the float window shows the same
     * state.
     */
    var friendsCloseVideo = false
    /**
     * Makes showAcceptUserInfo run its body only once. This matters because that body schedules
     * mTimerTask, and scheduling the same TimerTask a second time throws IllegalStateException.
     */
    private var isShowAccept = false // 是否展示接听后页面
    private var istanchuan = true
    private var mGiftDialog: AlertDialog? = null
    /**
     * The "camera closed" overlay that addVideoCloseBgView places inside video_view_friends. It is
     * null whenever no overlay is attached; zoomOpera, zoomOpera2 and the float button detach it
     * and set it back to null.
     */
    private var closeVideoBgView: LinearLayout? = null
    /**
     * gotoVideoEndAt acts only when more than 2000 ms have passed since this time. Two hang-ups
     * 1500 ms apart therefore open the end page once.
     */
    var toEndAtTime: Long = 0 // 上次跳转通话结束页面的时间

    // 点击切换
    private var state = 1 // 1：自己小视频；2自己大视频
    var chatsex = 0
    /**
     * Read from the "soundnum" extra and shown to the paying side as the per-minute gold price,
     * both before and after the call connects.
     */
    var soundnum : Long = 0 // 音频金币数
    /**
     * True while the user's own video is the small window. A tap on myvideo swaps only when this
     * is true, and a tap on video_view_friends swaps only when it is false, so each tap undoes the
     * previous swap.
     */
    var isSmall = true
    private var hasClickSmallVideoView = false // 是否切换视频

    var onepd = true
    var textureOutputID = 0
    var hangup = false

    override fun attachLayoutRes(): Int = R.layout.activity_call_boy
    /**
     * Marks the process-wide call flags as soon as the screen exists, so other code sees an active
     * call. isCloseVideoInit is reset to -1, meaning the remote camera state is not known yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logLogic(TAG + " onCreate")
        Constants.isOnCalling = true
        Constants.hasOpenCallActivity = true
        IMAgent.callingType = 2
        isCloseVideoInit = -1 // 关闭摄像头初始化为未知状态
        Constants.isCommunication = false
    }

    /**
     * Reads the call parameters from the launching Intent. Empty or missing avatar and nickname
     * extras leave the fields at "", and a missing orderid stays "". The request's result comes
     * back in getRoomIdSuccess, or in showError or showError2.
     */
    override fun initData() {
        IMAgent.isCalling = true
        videoType = intent.getIntExtra("video_type", 1)
        anchorId = intent.getLongExtra("user_id", 0)
        Constants.answerUserId = AppUtil.toString(anchorId)
        val userAvatar = intent.getStringExtra("user_avatar")
        if (!TextUtils.isEmpty(userAvatar) && userAvatar != null && userAvatar != "") {
            anchorAvatar = userAvatar
        }
        val anchorNickT = intent.getStringExtra("user_nick")
        if (!TextUtils.isEmpty(anchorNickT) && anchorNickT != null && anchorNickT != "") {
            anchorNick = anchorNickT
        }
        soundnum = intent.getLongExtra("soundnum", 0)
        chatsex = intent.getIntExtra("chatsex", 0)
        if (intent.getStringExtra("orderid") != null) {
            orderid = intent.getStringExtra("orderid")!!
        }
        // 1：语音 2：视频
        type = if (videoType == 1 || videoType == 3) {
            1
        } else {
            2
        }
        // 主动打电话,获取房间ID
        mPresenter.getRoomId(VideoCall2(CacheData.mUserId, anchorId, type, orderid))

        // 播放铃声
        MyCallManager.getInstance().playRing(this, 30)

    }

    /**
     * Sets up the waiting screen. It measures the small-window size, wires the swap, hang-up,
     * float and speaker buttons, attaches the presenters, requests the IM page info, and registers
     * the IM listener whose removal happens in onDestroy.
     */
    override fun initView() {
        LogUtil.d("通话页面")

        Constants.isCall = 1
        Constants.callLength = 0
        Constants.isCloseVideo = false


        // 默认本地视频框的宽高
        if (defaultLocalwidth == 0) defaultLocalwidth = AppUtils.getSmallVideoWidth(this)
        if (defaultLocalHeight == 0) defaultLocalHeight = AppUtils.getSmallVideoHeight(this)
        // A tap on the own video is ignored until the call is accepted. If the view reports
        // isMove, the tap ends a drag: the flag is cleared and nothing is swapped. Otherwise the
        // own video becomes the full-screen one, provided AppUtils.updateViewTime(2000) allows it
        // and the own video is currently small.
        myvideo.setOnClickListener {
            LogUtil.logLogic("切换视频"+"1:"+myvideo.isMove())
            if (!isAccept) { // 对方没有接收视频电话 不能切换
                return@setOnClickListener
            }
            if (myvideo.isMove) {
                myvideo.isMove = false
            } else {
                if (AppUtils.updateViewTime(2000)&&isSmall) {
                    isSmall = false
                    hasClickSmallVideoView = true // 是否切换视频
                    // zoomOpera removes the camera-closed overlay, so updateCloseViewBgView runs
                    // right after it to put the overlay back when the remote camera is still off.
                    zoomOpera(myvideo, video_view_friends) // 点击切换视频
                    AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                    updateCloseViewBgView()
                }
            }
        }
        // Mirror of the handler above: a tap on the other side's video, when it is the small one,
        // makes it full-screen again through zoomOpera2.
        video_view_friends.setOnClickListener {
            LogUtil.logLogic("切换视频"+"2:"+myvideo.isMove())
            if (!isAccept) {
                return@setOnClickListener
            }
            if (video_view_friends.isMove) {
                video_view_friends.isMove = false
            } else {
                if (AppUtils.updateViewTime(2000)&&!isSmall) {
                    isSmall = true
                    hasClickSmallVideoView = true // 是否切换视频
                    zoomOpera2(video_view_friends, myvideo)
                    AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                    updateCloseViewBgView()
                }
            }
        }
        // Keeps the display on and turns it on for the ringing and connected call.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter.attachView(this)
        mPresenter2.attachView(this)
        mPresenter3.attachView(this)

        // Resizes and hides the message input area as the soft keyboard opens and closes; see
        // onSoftKeyBoardChangeListener.
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener)

        showUserInfo()
        // The response lands in getImPageInfoSuccess, which fills in the names, avatar, balance
        // and the first system messages.
        mPresenter3.getImPageInfo(QuickTipsRequest(CacheData.mUserId, anchorId))
        Log.i("HomeActivityAndCall","videoType =  "+videoType)
        // 等待接听
        if (CacheData.mSex==0){
            layout_bottom1.visibility = View.VISIBLE
            when (videoType) {
                2, 4 -> {
                    mDialogHelper.showCallSound3(this)
                }
                else -> {
                    mDialogHelper.showCallSound2(this)
                }
            }


        }else{
            layout_bottom1.visibility = View.VISIBLE
            when (videoType) {
                2, 4 -> {
                    mDialogHelper.showCallSound(this)
                }
                else -> {
                    mDialogHelper.showCallSound(this)
                }
            }
        }
        // Hang-up before the other side answers. The cancel request and onCallingCancel tell the
        // server and the call layer, and the end sound plays. finishPage then leads to onDestroy,
        // which still runs sureExitRoom and hangup(0).
        btn_hang.setOnClickListener {
            Constants.isCancelCall = 1
            LogUtil.logLogic("接收到对方消息动态：挂断电话")
            IMAgent.callingType = 0
            mPresenter2.getcancelCall(VideoCall(CacheData.mUserId, anchorId, type, ""))

            mEndPlayer?.start()
            LogUtil.d("挂断电话")
            App.sCall().onCallingCancel(anchorId.toString())
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        }
        // Shrinks the call into a floating window. The camera-closed overlay is detached first;
        // onResume rebuilds it through updateCloseViewBgView when the user comes back.
        call_xfk_ic.setOnClickListener {
            // 缩小视频悬浮窗

            if (closeVideoBgView!=null&&video_view_friends!=null){
                this.closeVideoBgView!!.removeAllViews()
                video_view_friends.removeView(this.closeVideoBgView)
                this.closeVideoBgView = null
            }
            // requestOverlayPermission returns true when it had to open the system settings page.
            // In that case nothing else happens, and the user taps again after granting the
            // permission.
            if (!requestOverlayPermission()) {
                val activityBtn: MutableMap<String, Any> = HashMap()
                activityBtn["num"] = "1"
                MobclickAgent.onEventObject(this, "click_SmallWindow_InvideoCall", activityBtn)
                // Both branches show the float window and then open the home screen, leaving this
                // activity in the background with the call still running.
                when (videoType) {
                    2, 4 -> {
                        showFloatView()
                        val info = ChatInfo()
                        info.type = 1
                        info.id = anchorId.toString()
                        info.chatName = anchorNick
                        MFGT.gotoHomeActivity(this)
                    }
                    else -> {
                        showFloatView()
                        MFGT.gotoHomeActivity(this)
                    }
                }
            }
        }

        // 视频通话中切换摄像头，语音通话中切换免提
        call_startPreview.setOnClickListener {
            // hftype starts true, matching the setHandsFree(true) in getRoomIdSuccess. Each tap
            // flips it: video calls pass the new value to switchCamera, and voice calls pass it to
            // setHandsFree and update the icon and toast.
            if (videoType != 1 && videoType != 3) {
                if (hftype) {
                    hftype = false
                    App.sCall().switchCamera(hftype)
                } else {
                    hftype = true
                    App.sCall().switchCamera(hftype)
                }
            } else {
                if (hftype) {
                    hftype = false

                    App.sCall().setHandsFree(hftype)
                    call_startPreview.setImageResource(R.mipmap.sound_hf2)
                    showToast(this, "声音将从听筒播放")
                } else {
                    hftype = true

                    App.sCall().setHandsFree(hftype)
                    call_startPreview.setImageResource(R.mipmap.sound_hf)
                    showToast(this, "声音将从扬声器播放")
                }
            }
        }
        // 注册聊天消息接收监听器
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
        CacheData.iscall = true
    }

    /**
     * Common exit for every end path. It stops the heartbeat, clears the call flags and finishes.
     * The hang-up requests themselves are sent from onDestroy, which finish() leads to.
     */
    private fun finishPage(){
        CallHeart.stop()
        Constants.isOnCalling = false
        IMAgent.callingType = 0
        Constants.callType = 0
        Constants.isCommunication = false
        finish()
    }

    /**
     * Makes the user's own video full-screen and puts the other side's video at the top-right
     * corner, at the measured small size with a 30 px top margin. Both views must share one
     * RelativeLayout parent, because that parent is cast here.
     */
    private fun zoomOpera(myVideoView: MyTxCloudView, friendVideoView: MyTxCloudView) {
        state = 2
        LogUtil.logLogic("切换视频 call 自己大视频")
        // 切换成自己的大窗口
        myVideoView.isBigView = true
        friendVideoView.isBigView = false
        friendVideoView.visibility = View.VISIBLE
        if (this@CallActivity.closeVideoBgView!=null){
            friendVideoView.removeView(this@CallActivity.closeVideoBgView)
            this@CallActivity.closeVideoBgView = null
        }
        val videoLayout = myVideoView.parent as RelativeLayout
//重要的地方到了，我们要让myvideo覆盖video_view_friends所以要先将他们2个都移除去。
        videoLayout.removeView(friendVideoView)
        videoLayout.removeView(myVideoView)
        //然后将他们分别加进去，并且配置他们的大小
        val lp1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        myVideoView.layoutParams = lp1
        val lp2 =
            RelativeLayout.LayoutParams(
                defaultLocalwidth,
                defaultLocalHeight
            )
        lp2.topMargin = 30
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        friendVideoView.layoutParams = lp2
        // The reminder overlay is removed before it is added because a view can have only one
        // parent, and addView throws if it is still attached.
        if (isOpenSex) {
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
            }
            friendVideoView.removeView(sexBgView1)
            friendVideoView.addView(sexBgView1)
        }
        videoLayout.addView(myVideoView)
        videoLayout.addView(friendVideoView)
        // Re-adding the videos put them above the controls, so every button and label is raised
        // again; otherwise the full-screen video would cover them.
        btn_hang2.bringToFront()
        btn_gift.bringToFront()
        gameCallParent002.bringToFront()
        layout_accept.bringToFront()
        call_xfk_ic.bringToFront()
        animationView1.bringToFront()
        call_tv_num.bringToFront()
        connect_pay_remind_call.bringToFront()
    }

    /**
     * Inverse of zoomOpera: the other side's video fills the screen, and the own video becomes the
     * small top-right view. It runs when the user taps to swap back, and once after the call
     * connects.
     */
    private fun zoomOpera2(friendsVideoView: MyTxCloudView, detView: MyTxCloudView) {
        state = 1
        LogUtil.logLogic("切换视频 call 自己小视频")
        detView.isBigView = false
        friendsVideoView.isBigView = true
        friendsVideoView.visibility = View.VISIBLE
        if (this@CallActivity.closeVideoBgView!=null){
            friendsVideoView.removeView(this@CallActivity.closeVideoBgView)
            this@CallActivity.closeVideoBgView = null
        }
        friendsVideoView.visibility = View.VISIBLE
        val videoLayout2 =
            friendsVideoView.parent as RelativeLayout
        videoLayout2.removeView(detView)
        videoLayout2.removeView(friendsVideoView)
        //然后将他们分别加进去，并且配置他们的大小
        val lp1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        friendsVideoView.layoutParams = lp1
        val lp2  = RelativeLayout.LayoutParams(
            defaultLocalwidth,
            defaultLocalHeight
        )
        lp2.topMargin = 30
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        detView.layoutParams = lp2
        if (isOpenSex) {
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
            }
            friendsVideoView.removeView(sexBgView1)
            friendsVideoView.addView(sexBgView1)
        }
        // The own view is added last so that it is drawn above the full-screen remote view.
        videoLayout2.addView(friendsVideoView)
        videoLayout2.addView(detView)
        btn_hang2.bringToFront()
        btn_gift.bringToFront()
        gameCallParent002.bringToFront()
        // 当前接听界面
        layout_accept.bringToFront()
        // 悬浮窗按钮
        call_xfk_ic.bringToFront()
        animationView1.bringToFront()
        call_tv_num.bringToFront()
        connect_pay_remind_call.bringToFront()
    }


    /**
     * Builds the dark "camera closed" cover inside the given view. Any earlier cover is first
     * detached from its parent, so repeated calls leave at most one. If AppUtil returns no hint
     * view, the cover is just the plain background.
     */
    private fun addVideoCloseBgView(friendsVideoView: TXCloudVideoView) {
        LogUtil.logLogic("添加关闭摄像头背景2："+friendsCloseVideo)
        friendsVideoView.visibility = View.VISIBLE
        val linearParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (closeVideoBgView?.parent as? ViewGroup)?.removeView(closeVideoBgView)
        closeVideoBgView = LinearLayout(this)
        closeVideoBgView!!.setBackgroundColor(Color.parseColor("#1B1B2E"))


        closeVideoBgView!!.orientation = LinearLayout.VERTICAL

        closeVideoBgView?.layoutParams = linearParams
        closeVideoBgView!!.gravity = Gravity.CENTER
        val bgView = AppUtil.getVideoCloseViewBg(this, "对方已关闭摄像头")
        if (bgView != null) {
            closeVideoBgView?.addView(bgView)
        }
        friendsVideoView.addView(closeVideoBgView)
    }


    /**
     * Confirm callback for the hang-up dialog, and also the first step of onDestroy. It removes
     * the voice float, sends hangup(1), and finishes the screen.
     */
    override fun sureExitRoom() { // 确定退出房间
        LogUtil.d("挂断电话哦")
        VoiceFloatManager.remove()
        CacheData.iscall = false
        CacheData.iswindow = false
        hangup(1)
        finishPage()
    }

    /**
     * Tells the call layer how many seconds were used and sends the disconnect request.
     * gotoVideoEndAt opens the end page only for hangUpType 1 and only under its own conditions.
     */
    private fun hangup(hangUpType: Int) {
        LogUtil.logLogic("视频通话流程_挂断1")
        App.sCall().hangup(anchorId.toString(), consumeTime,videoType)
        mPresenter2.disconnectCall(VideoCall(CacheData.mUserId, anchorId, type, ""))

        gotoVideoEndAt(hangUpType)

    }

    // 显示用户资料
    private fun showUserInfo() {
        when (videoType) {
            1, 3 -> { // 语音
                lin_call.visibility = View.VISIBLE
                lin_call2.visibility = View.GONE
            }
            else -> {
                lin_call.visibility = View.GONE
                lin_call2.visibility = View.VISIBLE
            }
        }
        iv_close_live.setOnClickListener {
            // The confirm dialog opens only when more than 2000 ms have passed since
            // firstPressedTime. This screen is passed as the dialog's listener.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                mDialogHelper.showCloseOneToOneRoom(
                        this, "缘分不易，确定要挂断吗？",
                    "留下", "去意已决", this
                )
            }
        }
        btn_gift.setOnClickListener {
            // The gift list is requested on every tap. getGiftListSuccess opens the dialog, and a
            // tap on a gift comes back through clickGift.
            mPresenter.getGiftList(zyxd.fish.live.mvp.bean.User(CacheData.mUserId))
        }
    }

    // 截屏
    private fun screenshot(filePath: String) {
        GlobalScope.launch {
            LogUtil.d("storeImage", filePath)
        }
    }

    /**
     * Encodes the bitmap as quality-100 JPEG and then as URL-safe Base64, which uses '-' and '_'
     * in place of '+' and '/'. Returns null for a null bitmap or on IOException. Closing a
     * ByteArrayOutputStream has no effect, so toByteArray still works after close.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        if (bitmap != null) {
            try {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                val bitmapBytes = baos.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.URL_SAFE)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    baos?.flush()
                    baos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Reads the whole file into one array sized by available() and returns it as URL-safe Base64.
     * A null or empty path, or any exception while reading, yields null.
     */
    fun imageToBase64(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var inputStream: InputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            inputStream = FileInputStream(path)
            data = ByteArray(inputStream.available())
            inputStream.read(data)
            result = Base64.encodeToString(data, Base64.URL_SAFE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * The teardown order is: sureExitRoom (hangup(1) and finishPage), then reset of the global
     * call flags, a second hangup(0), stopping the remote view and beauty, removing both float
     * windows, releasing the player and timer, and finally detaching the video views, IM listener,
     * keyboard and dialogs.
     */
    override fun onDestroy() {
        super.onDestroy()
        sureExitRoom()
        Constants.mPayUserId = 0
        IMAgent.callingType = 0
        IMAgent.isCalling = false
        LogUtil.logLogic(TAG + " onDestroy")
        Constants.answerUserId = ""
        Constants.videoCalling = false
        LogUtil.logLogic("通话结束哈哈 onDestroy")
        isAccept = false
        Constants.isCall = 0

        Log.i("tagcall", "onDestroy")
        hangup(0)
        App.sCall().stopRemoteView(anchorId.toString())
        App.sCall().clearBeauty()

        // 去掉悬浮窗
        forbidSendGift = false
        VideoFloatManager.remove()
        VoiceFloatManager.remove()
        VideoFloatManager.recycle()
        // 关闭悬浮窗资源
        CacheData.iswindow = false

        CacheData.iscall = false
        // 释放媒体播放器资源
        mEndPlayer?.let { if (it.isPlaying) it.setOnCompletionListener { p -> p.release() } else it.release() }
        mTimer.cancel()

        // 释放动画资源
        mGiftUtils.clearContext()
        default_mine_view.removeVideoView()
        video_view_friends.removeVideoView()
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        mSoftManager.hideKeyboard(etInput)

        gift_content?.onDestroy()

        mDialogHelper.dismiss()
        val dialog = mDialogHelper.dialog
        dialog?.hide()
        this.getDialog().hide()
    }

    /**
     * Compared with the current time in showUserInfo's close-button handler; it starts at 0.
     */
    private var firstPressedTime: Long = 0

    /**
     * super is not called, so Back never closes the call directly. For video calls it opens the
     * hang-up confirm dialog; for voice calls it does nothing.
     */
    override fun onBackPressed() {
        if (videoType == 2 || videoType == 4) {
            mDialogHelper.showCloseOneToOneRoom(
                    this, "缘分不易，确定要挂断吗？",
                "留下", "去意已决", this
            )
        }
    }

    /**
     * Sets showFloat so that onResume knows to restore the remote view on return. The voice float
     * receives the current second to continue the clock, and the video float receives
     * friendsCloseVideo so it can show the closed-camera state.
     */
    private fun showFloatView() {
        if (videoType != 2 && videoType != 4) { // 语音
            CacheData.iswindow = true
            showFloat = true
            VoiceFloatManager.show(this, second,true)
        } else { // 视频
            CacheData.iswindow = true
            showFloat = true
            VideoFloatManager.show(this, this, videoType, anchorId, friendsCloseVideo,true)
        }
    }

    /**
     * Window parameters for an overlay outside the app. From Android O on, apps must use
     * TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_ALERT. The size is 300x375 px for
     * video and 240x220 px for voice, anchored at the right-centre edge.
     */
    private fun getParams_2(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 浮窗外的触摸交给后面的窗口
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)

        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.width = if (videoType == 2 || videoType == 4) 300 else 240

        layoutParams.height = if (videoType == 2 || videoType == 4) 375 else 220
        layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        return layoutParams
    }

    /**
     * 跳转悬浮窗权限设置页面
     */
    fun requestOverlayPermission():Boolean {
        // Returns true only on Android M or later when overlay drawing is not yet allowed, after
        // launching the settings page with request code 122. Below M the permission comes with
        // installation, so the result is always false there.
        var result = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent =
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                startActivityForResult(intent, 122)
                result=true
            }
        }
        return result
    }

    /**
     * Looks through up to 100 running tasks and brings to the front the first one whose top
     * activity belongs to this package, then stops. moveTaskToFront needs the REORDER_TASKS
     * permission, and nothing happens if no task matches.
     */
    fun setTopApp(context: Context) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTaskList = activityManager
            .getRunningTasks(100) ?: return
        for (appTask in appTaskList) {
            if (appTask.topActivity != null && appTask.topActivity!!.packageName == context.packageName
            ) {
                activityManager.moveTaskToFront(appTask.id, 0)
                return
            }
        }
    }

    /**
     * Writes the bitmap as quality-80 JPEG to filesDir/images/<name> and returns its absolute
     * path. It returns "" when the folder cannot be created or writing fails. An existing file
     * with the same name is overwritten, because FileOutputStream truncates it.
     */
    fun saveBitmap(name: String, bm: Bitmap, mContext: Context): String { //name为存储时文件的名称  mContext为上下文
        Log.d("Save Bitmap", "Ready to save picture")
        //通过上下文获得app私有的图片存放路径
        val saveDirPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$saveDirPath")
        //目录不存在且创建失败时直接返回
        if (!fileIsExist(saveDirPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return ""
        }
        val saveFile = File(saveDirPath, name)
        try {
            val saveImgOut = FileOutputStream(saveFile)
            //compress为Bitmap中自带的bitmap存储方法，第一个参数为存储图片的格式，
            //第二个参数0-100共101级，为存储图片的质量，
            //第三个参数为存储文件的输出流
            bm.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut)
            saveImgOut.flush()
            saveImgOut.close()
            return saveFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Also returns true when the path exists as a regular file rather than a folder. A missing
     * path is created with all its parent folders, and the result of mkdirs is returned.
     */
    fun fileIsExist(fileName: String): Boolean { //判断文件是否存在,若存在则返回true
        val file = File(fileName)
        return when {
            file.exists() -> true
            else -> file.mkdirs() //若不存在则创建目录


        }
    }


    /**
     * Dividing by 1 keeps the original size, so the blur runs at full resolution. The mutable
     * ARGB_8888 copy serves as the output. Radius 15 is within ScriptIntrinsicBlur's allowed range
     * of up to 25. Any exception gives null.
     */
    fun gaussianBlurBitmap(image: Bitmap, width: Int, height: Int): Bitmap? {
        try {
            Log.d("inputimg", image.byteCount.toString())
            val small = Bitmap.createScaledBitmap(image, width / 1, height / 1, false)
            val src = small.copy(Bitmap.Config.ARGB_8888, true)
            val rs = RenderScript.create(applicationContext)
            val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn = Allocation.createFromBitmap(rs, small)
            val tmpOut = Allocation.createFromBitmap(rs, src)
            blurScript.setRadius(15f)
            blurScript.setInput(tmpIn)
            blurScript.forEach(tmpOut)
            tmpOut.copyTo(src)
            rs.destroy()
            Log.d("outimg", src.byteCount.toString())
            return src

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Downloads and blurs an image on the calling thread, so it must not run on the main thread.
     * getRoomIdSuccess calls it from a plain Thread. A positive content length sets the buffer
     * size. If decoding yields null, reading its width throws, and the catch returns null.
     */
    fun getBitmap(url: String?): Bitmap? {
        try {
            // 获取资源图片
            val myFileUrl = URL(url)
            val conn = myFileUrl.openConnection() as HttpURLConnection
            val lengthOfFile = conn.contentLength
            conn.connect()
            val isStream = conn.inputStream
            val bis = if (lengthOfFile > 0) BufferedInputStream(isStream, lengthOfFile) else BufferedInputStream(isStream)
            val outimg = BitmapFactory.decodeStream(bis)
            bis.close()
            isStream.close()
            Log.d("outimg", outimg.width.toString())
            val geoutimg = gaussianBlurBitmap(outimg, outimg.width, outimg.height)
            return geoutimg
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUnreadNum(event: VideoStart) {
        LogUtil.logLogic("接收到对方消息动态")
        Log.i(TAG, "isDestroyed= $isFinish ${event.isFinish}")
        if (isFinish) return
        // 获取对方接收消息
        if (event.isFinish == 0) {
            if (isAccept){
                friendsCloseVideo = false
                Constants.isCloseVideo = false
            }
            VideoFloatManager.updateCloseBg(false)
            video_view_friends.visibility = View.VISIBLE
            // An existing cover means the remote camera had been reported off. On acceptance the
            // layout is refreshed through acceptView and the cover is hidden, because the remote
            // picture is restarted next.
            if (closeVideoBgView!=null){
                acceptView()
                closeVideoBgView?.visibility = View.GONE
            }
            video_view_friends.visibility = View.VISIBLE
            App.sCall().startRemoteView(anchorId.toString(),video_view_friends)

            // The pay reminder is set only on the first accepted event, before isAccept becomes
            // true. For example, payType 2 on a video call with soundnum 30 shows the video price
            // text with 30 gold per minute.
            if (!isAccept) { // 如果已接听不需要显示支付
                when (payType) {
                    0 -> { // 默认值 不支付
                        call_tv_num.visibility = View.GONE
                        connect_pay_remind_call.visibility = View.GONE
                    }
                    1 -> { // 收益方
                        call_tv_num.visibility = View.GONE
                        connect_pay_remind_call.visibility = View.VISIBLE
                        if (videoType != 1 && videoType != 3) {  // 视频
                            connect_pay_remind_call.text = "视频通话收益" + payMoney + "钻石/分钟"
                        } else {  // 语音
                            connect_pay_remind_call.text = "语音通话收益" + payMoney + "钻石/分钟"
                        }
                    }
                    2 -> { // 付费方
                        call_tv_num.visibility = View.GONE
                        connect_pay_remind_call.visibility = View.VISIBLE
                        if (videoType != 1 && videoType != 3) {  // 视频
                            connect_pay_remind_call.text = "视频通话消耗" + soundnum.toString()+ "金币/分钟"
                        } else {  // 语音
                            connect_pay_remind_call.text = "语音通话消耗" + soundnum.toString()+ "金币/分钟"
                        }
                    }
                }
            }
            isAccept = true
        }
        // The accepted layout appears only when the event also carries a non-empty userId, so an
        // accepted event with an empty id connects the video without switching the layout.
        if (!TextUtils.isEmpty(event.userId) && event.isFinish == 0) {
            showAcceptUserInfo()
        } else if (event.isFinish == 1) { // 对方正常挂断电话
            mEndPlayer.start()
            isFinish = true
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.isFinish == 2) { // 自己正常挂断电话 操作
            VideoFloatManager.remove()
            VoiceFloatManager.remove()
            mEndPlayer.start()
            LogUtil.d("你自己挂断了电话")
            showToast(this, "通话结束")
            isFinish = true
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
            // finish() only schedules the close, so the activity can still be used as context here
            // to open the end page.
            gotoVideoEndAt(1)
        } else if (event.isFinish == 3) { // 对方手机电话中

            isFinish = true
            mEndPlayer.start()
            showToast(this, "对方正在手机电话中，请稍后再试")
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.isFinish == 4) { // 对方没有接听
            isFinish = true
            showToast(this, "请求通话超时")
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.isFinish == 100) { // 接收礼物消息
            dealGiftMsg(event.userId, 1)
        } else if (event.isFinish == 6) { // 关闭摄像头
            friendsCloseVideo = true
            Constants.isCloseVideo = true
            isCloseVideoInit = 1
            updateCloseViewBgView()
        } else if (event.isFinish == 101) { // 接收游戏消息
            CallGame.getInstance()
                .receivedGameMsg(messageAdapter, messageData, lv_message, AppUtil.toInt(event.userId), anchorId)
        }
    }

    // 对方的提醒开关变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSexEvent(event: EventSex){
        val isOpen = event.isOpen
        val fromUserId = event.fromUserId
        LogUtil.logLogic("获取设置的消息信息 接收：" + fromUserId + "_" + anchorId + " isOpen:" + isOpen)
        if (fromUserId != anchorId) return
        isOpenSex = isOpen
        LogUtil.logLogic("获取设置的消息信息 接收Boy：" + fromUserId + "_" + anchorId + " isOpen:" + isOpen)
        VideoFloatManager.updateSex(this, isOpen)

        if (isOpenSex) {
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
            }
            video_view_friends.removeView(sexBgView1)
            video_view_friends.addView(sexBgView1)
        } else {
            if (sexBgView1 != null) {
                video_view_friends.removeView(sexBgView1)
            }
        }

    }


    /**
     * Switches the screen to the connected call and starts the one-second timer. It also builds
     * the chat list, enables gifts and, for videoType 2 only, the call game. Video calls end with
     * the other side full-screen. Later calls return at once because of isShowAccept.
     */
    private fun showAcceptUserInfo() {
        if (isShowAccept) return // 如果已经展示不在进行
        isShowAccept = true
        CallHeart.setAccept(true, anchorId.toString(), type)
        Log.i("initData","showAcceptUserInfo" + anchorAvatar)
        LogUtil.logLogic("对方接听视频 哈哈哈:"+friendsCloseVideo)
        Constants.videoCalling = true
        lin_call2.visibility = View.GONE
        lin_call.visibility = View.GONE
        btn_hang.visibility = View.GONE
        btn_hang2.visibility = View.VISIBLE
        btn_gift.visibility = View.VISIBLE
        when (videoType) {
            2, 4 -> {
                call_startPreview_text.text="摄像头"
                call_startPreview.setImageResource(R.mipmap.video_hf)

                myvideo.visibility= View.VISIBLE
                default_mine_view.visibility = View.VISIBLE
                video_view_friends.visibility = View.VISIBLE
                App.sCall().startRemoteView(anchorId.toString(),video_view_friends)
                Log.i("HomeActivity","拉取画面")
                layout_time.visibility = View.VISIBLE
                call_xfk_ic.visibility = View.VISIBLE // 显示

                if (!TextUtils.isEmpty(anchorAvatar)) {
                    ImageLoader.loadCircle(this, anchorAvatar, iv_anchor_avatar)
                    tv_anchor_nick.text = anchorNick
                }
            }
            else -> {

                call_startPreview_text.text = "免提"
                call_startPreview.setImageResource(R.mipmap.sound_hf)
                tv_anchor_nick.visibility = View.GONE
                call_xfk_ic.visibility = View.VISIBLE // 显示
                layout_time.visibility = View.GONE
                btn_change_camera.visibility = View.GONE

                iv_hang_sound.setOnClickListener {
                    mDialogHelper.showCloseOneToOneRoom(
                            this, "缘分不易，确定要挂断吗？",
                        "留下", "去意已决", this
                    )
                }
            }
        }

        // Zero delay means the first tick runs immediately, and every tick follows 1000 ms after
        // the previous one.
        mTimer.schedule(mTimerTask, 0, 1000)

        layout_accept.visibility = View.VISIBLE

        layout_msg_area.setOnClickListener { }
        val info = ChatInfo()
        info.chatName = CacheData.mNick
        info.id = anchorId.toString()
        // Only when mSex is 1 is the message price checked against the cached balance. For
        // example, 10 gold with a price of 3 stores 7 as the new balance, while 2 gold opens the
        // recharge dialog and stops.
        sendInput.setOnClickListener {
            val myMoney = AppUtils.getMyMoney(this) // 当前用户的金币
            val textPri = AppUtils.getTextPri(this) // 要消耗的金币
            LogUtil.d("当前拥有金币：$myMoney"+" textPri:"+textPri)
            if (CacheData.mSex==1){
                if (myMoney < textPri) {
                    DialogUtil.showRechargeDialog()
                    return@setOnClickListener
                }else{
                    AppUtils.cacheMyMoney(this, myMoney - textPri)
                }
            }

        }

        // The adapter wraps messageData itself, so items already added by getImPageInfoSuccess
        // appear, and later add plus notify calls keep it in step.
        messageAdapter = MsgAdapter(messageData)
        lv_message.layoutManager = LinearLayoutManager(lv_message.context, LinearLayoutManager.VERTICAL, false)
        lv_message.adapter = messageAdapter
        lv_message.setHasFixedSize(true)
        mGiftUtils.initGiftListener(gift_content, this)
        v_hide.setOnClickListener { // 点击空白处隐藏软键盘
            mSoftManager.hideKeyboard(etInput)
        }
        iv_anchor_avatar.setOnClickListener { }

        when (videoType) {
            1, 3 -> {
                ImageLoader.load(this, anchorAvatar, iv_left_avatar)
                tv_left_nick.text = anchorNick
            }
        }

        if (videoType==2){
            CallGame.getInstance().init(gameCallParent002, messageAdapter, messageData,lv_message,anchorId)
        }
        // 视频通话接通后切换成对方的大窗口
        if (videoType==2||videoType==4){
            // zoomOpera2 drops the camera-closed cover, so updateCloseViewBgView re-adds it when
            // the remote camera is already off at connect time.
            zoomOpera2(video_view_friends, myvideo)
            updateCloseViewBgView()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logLogic(TAG + " onPause")
        Log.i("tagcall", "onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.i("tagcall", "onStop")
        LogUtil.logLogic(TAG + " onStop")
        // Marks the call screen as backgrounded. onResume and finishPage set the value back to 0.
        Constants.callType = 1
    }

    override fun followOther(userId: Long) { // 关注用户
        // Follows anchorId; the result comes back in followSuccess.
        mPresenter.followUser(Follow(CacheData.mUserId, mutableListOf(anchorId)))
    }

    /** The follow request went through: the other user is followed now. */
    override fun followSuccess() {
        isFollow = true
    }

    /**
     * Only a positive value from the server changes JPvideo_time; the value is multiplied by 1000.
     */
    override fun getcheckVideoCallSuccess(userInfo: callvideoJP) {
        if (userInfo.a>0){
            JPvideo_time = userInfo.a*1000
        }
        Log.e("calljp", "截屏成功" + userInfo.b)
    }

    /**
     * Set by showFloatView. CallTimerTask reads it to update the voice float's clock, and onResume
     * clears it after rebuilding the remote video.
     */
    private var showFloat = false
    fun getShowFloat(): Boolean {
        return showFloat
    }

    fun setShowFloat(showFloat: Boolean) {
        this.showFloat = showFloat
    }
    /**
     * Back from the float window, the video path hides, stops and restarts the remote view in
     * video_view_friends. After 500 ms it shows the view again, re-adds the camera-closed cover
     * and raises the reminder overlay, since the float window had taken over the picture.
     */
    override fun onResume() {
        super.onResume()
        VideoFloatManager.hideFloat()
        Constants.videoPageOnFront = true
        Constants.callType = 0
        IMAgent.isCalling = true
        IMAgent.callingType = 2
        LogUtil.logLogic(TAG + " onResume")
        if (showFloat) {
            CacheData.iswindow = false
            showFloat = false
            if (videoType == 2 ||videoType == 4) {
                video_view_friends.visibility = View.GONE
                App.sCall().stopRemoteView(anchorId.toString())
                App.sCall().startRemoteView(anchorId.toString(),video_view_friends)
                ZyBaseAgent.HANDLER.postDelayed(Runnable {
                    video_view_friends.visibility = View.VISIBLE
                    updateCloseViewBgView()
                    if (isOpenSex && sexBgView1 != null) {
                        sexBgView1!!.bringToFront()
                    }
                },500)
            }
        }
        Log.e("tagcall", "onResume")
        Constants.isShowFloatVideo = false
    }


    override fun start() {
        Log.e("yuebuzu", "start")
    }

    /**
     * Handles the room response. For videoType 1 only, it sets up the waiting background: either a
     * looping video from roomConfig.k, or a blurred avatar for mSex 1. It then applies beauty
     * settings, stores the room ids, places the call to the single callee, marks this side as
     * caller and turns on hands-free.
     */
    override fun getRoomIdSuccess(roomConfig: RoomConfig, msgCode: Int) {
        LogUtil.d("房间 ID 接口获取成功数据= ${roomConfig}")
        if (msgCode == 29) {
            showToast(this,"抢听成功,开始通话")
        }
        if (videoType == 1) {
            if (roomConfig.k!=""&&roomConfig.k!=null){

                call_VideoView.visibility = View.VISIBLE

                // A null proxy skips only the looping video; the call setup below still runs.
                val proxy = MyVideoManager.getInstance().getProxy(this)

                if (proxy != null) {
                    val proxyUrl =proxy.getProxyUrl(
                        DataUtil.getSourceDomain(ZyBaseAgent.getApplication())+roomConfig.k
                    )
                    val point = Point()
                    windowManager.defaultDisplay.getRealSize(point)
                    // The video goes through the local caching proxy and plays at the display's
                    // full real size, restarting in a loop once it is prepared.
                    call_VideoView.setVideoPath(proxyUrl)
                    call_VideoView.setFixedSize(point.x, point.y)
                    call_VideoView.setOnPreparedListener {
                        it.start()
                        it.isLooping = true
                    }
                }
            }else{
                LogUtil.logLogic("屏幕尺寸宽 xxx"+Thread.currentThread().name+" 头像："+anchorAvatar)
                // HttpURLConnection is not allowed on the main thread, so the avatar is fetched
                // and blurred on a new thread. Only the finished bitmap is handed back to the UI
                // thread.
                if (CacheData.mSex==1 && anchorAvatar != null){
                    Thread(Runnable {
                        // 加载模糊处理后的头像
                        val mBitmap = getBitmap(anchorAvatar)
                        if (mBitmap != null) runOnUiThread {
                            myvideo.background = BitmapDrawable(resources, mBitmap)
                        }

                    }).start()
                }

                call_VideoView.visibility = View.GONE
            }

        }

        App.sCall().setLocalVideoProcessListener(CacheData.beauty1, CacheData.beauty2, CacheData.beauty3, CacheData.beauty4,
            CacheData.beauty5, CacheData.beauty6, CacheData.beauty7,
            CacheData.beauty8, CacheData.beauty9, CacheData.beauty10, CacheData.beauty11, CacheData.beauty12)
        roomId = roomConfig.a
        str_roomId = roomConfig.j
        val pplist = ArrayList<String>()
        pplist.add(anchorId.toString())
        App.sCall().call(pplist,videoType ,roomConfig.j,roomConfig.b,this,CacheData.mSex)
        CallHeart.setCaller(true)
        App.sCall().setHandsFree(true);
        mLv = roomConfig.c
        mAvatarLv = roomConfig.d
        otherLv = roomConfig.e
        otherAvatarLv = roomConfig.f
        isFollow = roomConfig.g
        LogUtil.d("打电话付费方价格--付费方 ID= ${roomConfig.i}--当前用户 ID= ${CacheData.mUserId}")
        // The earning side is checked first, so a user id equal to both roomConfig.l and
        // roomConfig.i is treated as earning. Only the paying branch stores Constants.mPayUserId,
        // which uploadHeartSuccess later compares for the low-balance case.
        if (CacheData.mUserId == roomConfig.l) { // 当前用户为收益方
            payType = 1
            payMoney = roomConfig.m
            LogUtil.logLogic("当前接听电话信息 收益方:")
            call_tv_num.visibility = View.VISIBLE
            connect_pay_remind_call.visibility = View.GONE
            call_tv_num.text = "接通后将收益" + payMoney + "钻石/分钟"
        } else if (CacheData.mUserId == roomConfig.i) { // 当前用户为付费方
            payType = 2
            LogUtil.logLogic("当前接听电话信息 付费方")
            call_tv_num.visibility = View.VISIBLE
            connect_pay_remind_call.visibility = View.GONE
            Constants.mPayUserId = roomConfig.i
            call_tv_num.text = "接通后将消耗" + soundnum.toString()+ "金币/分钟"
        } else {  // 默认当前用户什么都不显示
            payType = 0
            LogUtil.logLogic("当前接听电话信息 默认模式")
            call_tv_num.visibility = View.GONE
            connect_pay_remind_call.visibility = View.GONE
        }
    }

    /**
     * Replaces anchorNick and anchorAvatar with the server's values and adds userVideoInfo.p, and
     * the risk tip when present, as system messages. It shows the location text only when mSex is
     * 0, and picks gold from e or d by call kind. No notify is sent, because the adapter may not
     * exist yet.
     */
    override fun getImPageInfoSuccess(userVideoInfo: impageinfo) {
        LogUtil.d("混流开关：", userVideoInfo.mixedFlow.toString())
        // 是否混流视频
        com.callenia.baselibrary.utils.CacheData.isMixVideo = userVideoInfo.mixedFlow
        callReportTime = userVideoInfo.callReportTime
        anchorNick = userVideoInfo.tName
        anchorAvatar = userVideoInfo.z
        forbidSendGift=userVideoInfo.isPayWarn
        Constants.mPayUserId = userVideoInfo.payUserId
        Log.e("userpp",userVideoInfo.p)
        messageData.add(MessageBean(CacheData.mUserId.toString(), "", userVideoInfo.p, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis() ))
        if (CacheData.mSex==0){
            if (videoType != 1 && videoType != 3) {
                call_dinwei_lin2.visibility = View.VISIBLE
                call_dinwei_lin3.visibility = View.VISIBLE
            } else {
                call_dinwei_lin2.visibility = View.GONE
                call_dinwei_lin3.visibility = View.GONE
            }
            call_dinwei_lin.visibility = View.VISIBLE
            call_dinwei_text.text = userVideoInfo.l
            call_dinwei_text2.text = userVideoInfo.l
            call_dinwei_text3.text = userVideoInfo.l
            sound_dinwei2.text = userVideoInfo.l
        }else{
            call_dinwei_lin.visibility = View.GONE
            call_dinwei_lin2.visibility = View.GONE
            call_dinwei_lin3.visibility = View.GONE
        }

        Log.e("callaa", userVideoInfo.d.toString())
        Log.e("callaa", userVideoInfo.e.toString())
        if (videoType != 1 && videoType != 3) {
            gold = userVideoInfo.e
            sound_dinwei2.visibility = View.GONE
        } else {
            gold = userVideoInfo.d

            sound_dinwei2.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(anchorAvatar)) {
            if (videoType != 1 && videoType != 3) {
                ImageLoader.load(this, anchorAvatar, iv_avatar2)
            } else {
                ImageLoader.load(this, anchorAvatar, iv_avatar)
            }
            tv_nick.text = anchorNick
            tv_nick2.text = anchorNick
        }

        // 风控提示
        if(!TextUtils.isEmpty(userVideoInfo.riskTip)){
            messageData.add(MessageBean(CacheData.mUserId.toString(), "", userVideoInfo.riskTip, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
        }

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Code 99 is ignored entirely. Code 6 opens the gift-gold dialog, whose button dismisses the
     * dialog through openLiveRed. Every other code goes to SettingUtil.dealWithError.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        Log.e("yuebuzu", code.toString())
        if((code!=99)){
            if (code == 6){
                if (msg.contains("单个")){
                    val style = SpannableString(msg)
                    val span = ForegroundColorSpan(0xFF0000)
                    style.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    style.setSpan(span, 3, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    mDialogHelper.showgiftgoldDialog(this, style.toString(), "好的", object : LiveRoomListener {
                        override fun exitLiveRoom() {

                        }
                        override fun openLiveRed() {
                            val dialog = mDialogHelper.dialog
                            dialog?.dismiss()
                        }
                    })
                }else{
                    mDialogHelper.showgiftgoldDialog(this, msg, "好的", object : LiveRoomListener {
                        override fun exitLiveRoom() {

                        }
                        override fun openLiveRed() {
                            val dialog = mDialogHelper.dialog
                            dialog?.dismiss()
                        }
                    })
                }
            }else{
                SettingUtil.dealWithError(code, msgCode, this@CallActivity, msg)
            }
        }

    }

    /**
     * Any error here ends the call screen. Code 3 posts an EventMsg with action and message type 0
     * instead of showing a toast; other codes show the message.
     */
    override fun showError2(code: Int, msg: String) {
        Log.e("yuebuzu", msg+"  "+code)
        if (code == 3){
            val eventMsg = EventMsg()
            eventMsg.action = 0
            eventMsg.msgType = 0
            EventTask.getInstance().post(eventMsg)
        }else{
            showToast(this, msg)
        }
        CacheData.iscall = false
        CacheData.iswindow = false
        finishPage()
    }

    override fun getGiftListSuccess(giftList: GiftList) {
        mDialogHelper.showGiftDialog(this, giftList, this, CacheData.mSex)
    }

    // 获取点击礼物数量和礼物本身
    var giftCount = 0;
    var giftItem: GiftItem? = null

    /**
     * 点击了礼物送出
     *
     * @param position
     * @param giftItem
     * @param giftCount
     */
    override fun clickGift(position: Int, giftItem: GiftItem, giftCount: Int) {
        this.giftCount = giftCount
        this.giftItem = giftItem
        val giftMap = ArrayList<String>()
        giftMap.add(giftItem.a.toString() + ":" + giftCount)
        mPresenter.sendGift(SendGift(CacheData.mUserId, giftMap, anchorId, 1))
    }

    /**
     * A URL containing ".png" goes straight into the gift bar. Any other URL is played as a
     * full-screen SVGA animation, and then every "svga" in it is replaced with "png" for the bar;
     * for example, "base/svga/12.svga" becomes "base/png/12.png".
     */
    private fun receiveGiftMsgSuccess(giftItem: SendGiftBean) { // 接受到赠送礼物展示动画
        Log.e("callgift", "展示礼物"+ giftItem.giftImg)
        if (giftItem.giftImg.indexOf(".png") != -1) { // 礼物赠送
            gift_content.put(giftItem)
        }else{ // svga播放
            loadAnimation(giftItem.giftImg)
            giftItem.giftImg = giftItem.giftImg.replace("svga", "png")
            gift_content.put(giftItem)
        }
    }

    /**
     * Appends one chat line, refreshes the whole list and scrolls so the newest line is visible.
     */
    private fun receiveMsgSuccess(msg: MessageBean) {
        messageData.add(msg)
        messageAdapter?.notifyDataSetChanged()
        lv_message.scrollToPosition(messageData.size - 1)

    }

    // 发送礼物后的处理
    override fun sendGiftSuccess(gold: Gold) {
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        val giftMsg = GiftMsg(
                giftItem!!.a,
                giftItem!!.c,
                giftCount,
                CacheData.mUserId.toString(),
                CacheData.mAvatar,
                anchorId.toString(),
                "0",
                CacheData.mNick,
                giftItem!!.e,
                giftItem!!.f,
                CacheData.mUserLv,
                CacheData.mUserAvatarLv,
                giftItem!!.g,
            0,
            1,
            gold.e.toString(),
            anchorNick
        )
        val mGiftMsgS = Gson().toJson(Msg(3, giftMsg))
        App.sCall().sendGift(anchorId.toString(),mGiftMsgS)
        // 发送后本地立刻显示礼物
        dealGiftMsg(mGiftMsgS, 3)
        // Only gifts whose e value is 2 close the gift dialog after sending; others leave it open
        // for another send.
        if (giftItem!!.e==2){ // 该类礼物发送后关闭礼物弹窗
            val dialog = mDialogHelper.dialog
            dialog?.dismiss()
        }
        if(gold.g != null && gold.g != ""){
            messageData.add(MessageBean(CacheData.mUserId.toString(), "", gold.g, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
            messageAdapter?.notifyItemInserted(messageData.size - 1)
        }
    }

    /**
     * Code 1 from the heartbeat ends the call unless it has already ended: the float window is
     * removed, the call layer hangs up, a message is shown and the screen finishes. Any other code
     * carries timer data, which either updates callRecordId or the cached balance.
     */
    override fun uploadHeartSuccess(code: Int, idT: IdT?, msgCode: Int,msg: String) {
        if (code == 1) { // 异常退出房间情况
            if (isFinish) return
            when (videoType) {
                2, 4 -> { // 视频
                    VideoFloatManager.remove()
                }
                else -> { // 语音
                    if (CacheData.iswindow) {
                        VoiceFloatManager.remove()
                    }
                }
            }

            LogUtil.logLogic("视频通话流程_挂断2")
            App.sCall().hangup(anchorId.toString(), consumeTime,videoType)

            // msgCode 5 sends the user to the recharge page only when this user is the stored
            // payer. Otherwise, as with any other msgCode, the server message is shown.
            if (msgCode == 5) {  // 余额不足
                val mSelfUserId = CacheData.mUserId
                val mPayId = Constants.mPayUserId

                if (mPayId != null && mSelfUserId == mPayId) {
                    LogUtil.d(
                        TAG,
                        "付费方ID= ${Constants.mPayUserId}--code= $code--心跳数据= $idT"
                    )
                    MFGT.gotoEtcActivity(this)

                    showToast(this,"余额不足，请充值后再续缘分")
                }else{
                    showToast(this,msg)
                }
            } else{ showToast(this,msg)}
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else { // 当前计时心跳消息
            Log.e("heartbeat", idT?.c.toString())

            // A non-zero idT.a replaces callRecordId. Otherwise idT.b is stored as the balance, so
            // each heartbeat updates only one of the two.
            if (idT != null) {
                if (idT.a != 0L) {  // 当前一对一视频主键ID
                    callRecordId = idT.a
                } else {  // 当前用户余额
                    CacheData.mUserBalance = idT.b.toLong()
                }
            }
        }
    }

    /**
     * Holds the last non-zero idT.a from the heartbeat and stays 0 until one arrives.
     */
    private var callRecordId: Long = 0 // 本次通话的主键ID

    /**
     * 礼物展示
     **/
    private fun loadAnimation(str: String) {
        val url: URL
        try {
            SVGAParser.shareParser().init(this)
            url = URL(str)
            SVGAParser.shareParser().decodeFromURL(url, object : SVGAParser.ParseCompletion {
                override fun onError() {
                }
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    Log.d("##", "## FromNetworkActivity load onComplete")
                    animationView1.setVideoItem(videoItem);
                    animationView1.setLoops(1)
                    animationView1.startAnimation()
                }
            }
            )
        } catch (e: MalformedURLException) {
            e.printStackTrace();
        }
    }

    /**
     * 解析收到的礼物消息
     */
    private fun dealGiftMsg(giftData: String, tag: Int) {
        val giftMsg = AppUtil.parseGift(giftData)
        if (giftMsg != null) {
            val idT = AppUtils.toLong(giftMsg.senderId)
            if (idT == anchorId || idT == CacheData.mUserId) {
                var giftImg = giftMsg.giftUrl
                if (giftMsg.giftType == 2) {
                    giftImg = giftMsg.giftUrl + giftMsg.giftId + ".svga"
                } else {
                    giftImg = giftMsg.giftUrl + giftMsg.giftId + ".png"
                }
                Log.i("收到礼物", "拨打方收到礼物giftImg = $tag")
                val SendGiftBean = SendGiftBean(
                    giftMsg.senderLog, giftMsg.senderId.toLong(), giftMsg.giftId, giftMsg.senderName, giftMsg.giftName,
                    giftImg, 3000, giftMsg.key, giftMsg.userInLiveType, anchorNick
                )
                // A count of 0 is shown as 1, so the chat line reads "x1" rather than "x0".
                if (giftMsg.giftNum == 0) {
                    giftMsg.giftNum = 1
                }
                val RoomMessage = MessageBean(
                    CacheData.mUserId.toString(),
                    giftMsg.senderName,
                    App.context.getString(R.string.tv_sended_gift) + giftMsg.giftName + " x" + giftMsg.giftNum,
                    giftMsg.userLv,
                    giftMsg.userAvatarLv,
                    true,
                    0,
                    false,
                    2,
                    System.currentTimeMillis()
                )
                SendGiftBean.theSendGiftSize = giftMsg.giftNum
                receiveMsgSuccess(RoomMessage)
                receiveGiftMsgSuccess(SendGiftBean)
            }
        }
    }

    /**
     * Variant of sendGiftSuccess for a single Gift with a count of 1. It does not send anything
     * through App.sCall(); the gift is only shown locally through dealGiftMsg2.
     */
    fun sendGiftSuccess2(gold: Gold, gift: Gift) {
        IMNLog.e("上报礼物状态：成功6")
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        IMNLog.e("上报礼物状态：成功7")
        val giftMsg = GiftMsg(
            gift.a,
            gift.c,
            1,
            CacheData.mUserId.toString(),
            CacheData.mAvatar,
            anchorId.toString(),
            "0",
            CacheData.mNick,
            gift.e,
            gift.f,
            CacheData.mUserLv,
            CacheData.mUserAvatarLv,
            gift.g,
            0,
            1,
            gold.e.toString(),
            anchorNick
        )
        IMNLog.e("上报礼物状态：成功8")
        val mGiftMsgS = Gson().toJson(Msg(3, giftMsg))
        IMNLog.e("上报礼物状态：成功9")
        dealGiftMsg2(mGiftMsgS, 3)
        IMNLog.e("上报礼物状态：成功10")
        if(gold.g != null && gold.g != ""){
            messageData.add(MessageBean(CacheData.mUserId.toString(), "", gold.g, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
            messageAdapter?.notifyItemInserted(messageData.size - 1)
        }
    }

    // 解析礼物消息，礼物直接放入礼物栏展示
    private fun dealGiftMsg2(giftData: String, tag: Int) {
        val giftMsg = AppUtil.parseGift(giftData)
        if (giftMsg != null) {
            val idT = AppUtils.toLong(giftMsg.senderId)
            if (idT == anchorId || idT == CacheData.mUserId) {
                var giftImg = giftMsg.giftUrl
                if (giftMsg.giftType == 2) {
                    giftImg = giftMsg.giftUrl + giftMsg.giftId + ".svga"
                } else {
                    giftImg = giftMsg.giftUrl + giftMsg.giftId + ".png"
                }
                Log.i("收到礼物", "拨打方收到礼物giftImg = $tag")
                val sendGiftBean = SendGiftBean(
                    giftMsg.senderLog, giftMsg.senderId.toLong(), giftMsg.giftId, giftMsg.senderName, giftMsg.giftName,
                    giftImg, 3000, giftMsg.key, giftMsg.userInLiveType, anchorNick
                )
                if (giftMsg.giftNum == 0) {
                    giftMsg.giftNum = 1
                }
                val roomMessage = MessageBean(
                    CacheData.mUserId.toString(),
                    giftMsg.senderName,
                    App.context.getString(R.string.tv_sended_gift) + giftMsg.giftName + " x" + giftMsg.giftNum,
                    giftMsg.userLv,
                    giftMsg.userAvatarLv,
                    true,
                    0,
                    false,
                    2,
                    System.currentTimeMillis()
                )
                sendGiftBean.theSendGiftSize = giftMsg.giftNum
                gift_content.put(sendGiftBean)
                receiveMsgSuccess(roomMessage)
            }
        }
    }

    // 展示聊天弹窗
    private fun showChat(){
        layout_send_msg.visibility = View.VISIBLE
        v_hide.visibility = View.VISIBLE
        layout_send_msg.requestFocus()
        mSoftManager.showKeyboard(etInput)
    }

    // 键盘弹窗的监听
    private val onSoftKeyBoardChangeListener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener =
        object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // The list height passed to SoftManager is 80 while the keyboard is open and 160 after
            // it closes; closing also hides the input row and the tap layer.
            override fun keyBoardShow(height: Int) {
                // 此处处理键盘高度
                mSoftManager.dynamicChangeListViewH(80, lv_message)
            }
            override fun keyBoardHide(height: Int) { // 此处处理隐藏键盘
                v_hide.visibility = View.GONE
                layout_send_msg.visibility = View.GONE
                mSoftManager.dynamicChangeListViewH(160, lv_message)
            }
        }

    // 单聊消息监听
    private val msgListener: V2TIMSimpleMsgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CTextMessage(
            msgID: String?,
            sender: V2TIMUserInfo?,
            text: String?
        ) { // 文本消息
            super.onRecvC2CTextMessage(msgID, sender, text)

        }
        override fun onRecvC2CCustomMessage(
            msgID: String?,
            sender: V2TIMUserInfo?,
            customData: ByteArray?
        ) { // 自定义消息
            super.onRecvC2CCustomMessage(msgID, sender, customData)
            if (customData != null) {
                val msgData = String(customData)
                if (msgData.contains("chatGift")) { // 接收礼物消息
                    dealGiftMsg(AppUtil.getJsonValue(msgData, "videoGift"), 2)
                } else if(msgData.contains("gbsxt")||msgData.contains("dksxt")){
                    if(msgData.contains("gbsxt")){
                        App.sCall().setisclosevideo(true)
                        updateVideoState(true)
                    }else{
                        App.sCall().setisclosevideo(false)
                        updateVideoState(false)
                    }
                }else if (msgData.contains("spbrl")) { // 对方关闭了摄像头
                    friendsCloseVideo = true
                    Constants.isCloseVideo = true
                    val name = Thread.currentThread().name
                    LogUtil.logLogic("对方接听视频 关闭摄像头:"+friendsCloseVideo+" $name")
                } else if(msgData.contains("voiceYes")){ // 是否在麦上
                    App.sCall().setiscloseisvoice(true)
                }else if(msgData.contains("voiceNo")){ // 是否在麦上
                    App.sCall().setiscloseisvoice(false)
                } else if(msgData.contains("gameGifType")){ // 游戏消息
                    // Game payloads are parsed as JSON; a missing gameType reads as 0 through
                    // optInt.
                    val jsonObject = JSONObject(msgData)
                    val gameType = jsonObject.optInt("gameType") // 游戏类型
                    CallGame.getInstance().receivedGameMsg(messageAdapter, messageData, lv_message, gameType, anchorId)
                }
            }
            Log.e("ctcmsg_", String(customData!!))
        }
    }

    override fun sendImMessageV2Success(userVideoInfo: LiveAct) {
    }

    private fun compressorImage(filePath: String, fileName: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enterroom(event: EnterRoom) {
        Log.e("enterroom_", "进入房间开启视频")
        // Opens the local camera into default_mine_view, using isFrontCamera, when the
        // room-entered event arrives.
        App.sCall().openCamera(isFrontCamera,default_mine_view)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatsend(event: chat_send) {
        // 通话中发送文本消息
        mPresenter3.sendImMessageV2(sendImMessageRequest(CacheData.mUserId, anchorId, UUID.randomUUID().toString(), etInput.text.toString(), 1, ""))
    }


    /**
     * Always passes the current state to the float window. The cover is only added here when the
     * remote camera is off; it is removed by zoomOpera, zoomOpera2 and the float button, not by
     * this method.
     */
    private fun updateCloseViewBgView() {
        VideoFloatManager.updateCloseBg(friendsCloseVideo)
        LogUtil.logLogic("添加关闭摄像头背景："+friendsCloseVideo)
        if (friendsCloseVideo) {
            addVideoCloseBgView(video_view_friends)
        }
    }

    /**
     * Also called from updateUnreadNum when acceptance arrives while a camera-closed cover exists.
     */
    internal fun acceptView(){
        LogUtil.logLogic("通话计时开始了啊  ")
        // Only the first ticks refresh the layout. CallTimerTask calls this before it adds one to
        // second, so the first tick sees 0 and the refresh fires at 0, 3, 6 and 9 (0 % 3 == 0).
        if (second > 10) return
        // 接听界面
        if (second % 3 == 0) {
            lin_call2.visibility = View.GONE
            lin_call.visibility = View.GONE
            btn_hang.visibility = View.GONE  //如果是接听者则不显示挂断电话图标
            btn_hang2.visibility = View.VISIBLE
            btn_gift.visibility = View.VISIBLE
            when (videoType) {
                2, 4 -> { // 视频
                    layout_time.visibility = View.VISIBLE
                    call_xfk_ic.visibility = View.VISIBLE // 显示
                    default_mine_view.visibility = View.VISIBLE
                    video_view_friends.visibility = View.VISIBLE
                }
                else -> { // 语音
                    tv_anchor_nick.visibility = View.GONE
                    call_xfk_ic.visibility = View.VISIBLE // 显示
                    layout_time.visibility = View.GONE
                    btn_change_camera.visibility = View.GONE
                }
            }


            layout_accept.visibility = View.VISIBLE
        }
    }

    // 对方开关摄像头后重新拉取画面
    fun updateVideoState(isCloseVideo: Boolean) {
        Constants.isCloseVideo = isCloseVideo
        if (closeVideoBgView == null) return
        LogUtil.logLogic("当前是否是关闭摄像头 2：" + isCloseVideo)
        isCloseVideoInit = 1
        friendsCloseVideo = isCloseVideo
        video_view_friends.visibility = View.GONE
        App.sCall().stopRemoteView(anchorId.toString())
        App.sCall().startRemoteView(anchorId.toString(), video_view_friends)
        ZyBaseAgent.HANDLER.postDelayed(Runnable {
            video_view_friends.visibility = View.VISIBLE
            updateCloseViewBgView()
            if (isOpenSex && sexBgView1 != null) {
                sexBgView1!!.bringToFront()
            }
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        LogUtil.logLogic("来电消息处理 电话操作类型 接收通话消息002")
        val actionType = event.actionType
        // Action types 4, 5 and 6 stop the ring and close the screen; other action types are
        // ignored.
        if (actionType == 4 || actionType == 5 || actionType == 6) {
            MyCallManager.getInstance().stopRing()
            finishPage()
        }
    }

    /**
     * Opens the end page only for hangUpType 1, mSex 0, a video call and a callLength above 0, and
     * at most once per 2000 ms. When Constants.isHangUp is set, activelyHangUp decides instead,
     * using the time limit.
     */
    fun gotoVideoEndAt(hangUpType: Int) {
        LogUtil.d(
            TAG,
            "挂断类型= " + hangUpType + "--性别= " + CacheData.mSex + "--通话时长= " + Constants.callLength + "--房间ID= " + str_roomId
        )
        if (hangUpType == 1 && CacheData.mSex == 0) {
            if ((videoType == 2 || videoType == 4) && Constants.callLength > 0
                && System.currentTimeMillis() - toEndAtTime > 2000
            ) {
                toEndAtTime = System.currentTimeMillis()
                LogUtil.d(TAG, "挂断--当前时间--" + toEndAtTime)
                if (Constants.isHangUp) {
                    activelyHangUp()
                    return
                }
                LogUtil.d(TAG, "挂断--女的不主动挂断--")
                MFGT.gotoVideoEndAt(this, str_roomId)
                Constants.isHangUp = false
            }
        }
    }

    /**
     * When no limit is cached (0 or less), it first fetches the user's info and stores limitSecond
     * before deciding. If the fetch fails, nothing opens and Constants.isHangUp stays set.
     */
    fun activelyHangUp() {
        if (CacheData.videoTime <= 0) {
            // 本地没有时长限制时先请求用户信息
            RequestUserInfo.getInstance().request(this, CacheData.mUserId, object : RequestCallback {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    LogUtil.d(TAG, "主动挂断时间<0获取失败--msg= " + msg + "--code= " + code)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    LogUtil.d(TAG, "主动挂断时间<0获取成功--obj= " + obj)
                    if (obj == null) return
                    val info = obj as UserInfo
                    CacheData.videoTime = info.limitSecond
                    jumpToVideoEnd()
                }
            })
            return
        }
        jumpToVideoEnd()
    }

    /**
     * Opens the end page only when the call lasted at least the limit; for example, 45 s against a
     * 60 s limit opens nothing. isHangUp is cleared in both cases.
     */
    fun jumpToVideoEnd() {
        LogUtil.d(TAG, "挂断--女的主动挂断--" + Constants.isHangUp)
        if (Constants.callLength >= CacheData.videoTime) {
            LogUtil.d(TAG, "挂断--满足条件跳转结束页--videoTime= " + CacheData.videoTime)
            MFGT.gotoVideoEndAt(this, str_roomId)
        }
        Constants.isHangUp = false
    }

    /**
     * EventBus overload: copies Constants.isCloseVideo into friendsCloseVideo, updates the float
     * window and adds the cover when the camera is off. Unlike the Boolean overload, it does not
     * restart the remote view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVideoState(event: EventVideoState) {
        LogUtil.logLogic("更新视频开关状态：" + Constants.isCloseVideo)
        friendsCloseVideo = Constants.isCloseVideo
        VideoFloatManager.updateCloseBg(friendsCloseVideo)
        if (friendsCloseVideo) {
            addVideoCloseBgView(video_view_friends)
        }
    }

    inner class FloatViewMoveListener : View.OnTouchListener {
        private var isMove = false
        private var mStartX = 0
        private var mStartY = 0
        private var mTouchStartX = 0
        private var mTouchStartY = 0

        /**
         * Returns isMove, which starts false, so by default the touch is not consumed and the
         * view's own click handling still runs.
         */
        override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
            return isMove
        }
    }

    /**
     * The call's one-second tick: mTimerTask, scheduled on mTimer from showAcceptUserInfo and
     * cancelled with mTimer in onDestroy.
     */
    class CallTimerTask(private val activity: CallActivity) : TimerTask() {

        /**
         * Runs on the Timer thread, logs there, and moves all work to the UI thread. There, the
         * ring is stopped, the counter is advanced and copied to the globals, and the voice or
         * video clock label is updated. The voice float's clock is updated only while showFloat is
         * set.
         */
        override fun run() {
            LogUtil.logLogic("通话计时开始了啊xx：" + activity.second)
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    activity.acceptView()
                    VideoFloatManager.checkBgToFront(activity, 1)
                    MyCallManager.getInstance().stopRing()
                    activity.second++
                    LogUtil.logLogic("通话计时开始了啊：" + activity.second)
                    Constants.isCommunication = true
                    Constants.callLength = activity.second
                    activity.consumeTime = activity.second
                    if (activity.videoType == 1 || activity.videoType == 3) {
                        if (activity.showFloat) {
                            VoiceFloatManager.updateTime(activity.second)
                        }
                        activity.findViewById<TextView>(R.id.tv_sound_time).text =
                            activity.mGiftUtils.formatTime(activity.second)
                    } else {
                        activity.findViewById<TextView>(R.id.tv_time).text =
                            activity.mGiftUtils.formatTime(activity.second)
                    }
                }
            })
        }
    }
}
