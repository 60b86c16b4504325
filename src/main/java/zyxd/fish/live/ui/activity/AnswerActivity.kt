/*
 * Runs the receiving side of a one-to-one voice or video call. It shows the ringing screen, lets
 * the user accept or reject, and then hosts the connected call with a timer, text chat, gifts, a
 * camera or speaker toggle and a floating window. initData resolves the caller id and call type
 * from the intent and requests page info, and start requests room info; the two success callbacks
 * then fill the ringing UI and the pay banner. Accepting passes a price check into startAcceptCall
 * or startAcceptCall2, which notify the server. A VideoStart event with isFinish 0 then builds the
 * in-call views once through refreshAcceptView and starts the one-second CallTimerTask. Every way
 * out ends in back(), through actionReject before the call is answered or through sureExitRoom and
 * hangUp after it, while the global Constants, CacheData and IMAgent flags set in onCreate,
 * onResume and onStop and cleared in onDestroy carry the call state that other code reads.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.Gift
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.GiftMsg
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.GroupMsg
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.Msg
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.RoomSig
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.UserInfo
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.sendImMessageRequest
import com.callenia.baselibrary.callback.CallbackInt
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.eventbus.EventCalling
import com.callenia.baselibrary.eventbus.EventSex
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.view.GaoSiImageView
import com.callenia.baselibrary.widget.GiftIdentify
import com.callenia.baselibrary.widget.MaxHeightRecyclerView
import com.callenia.baselibrary.widget.RewardLayout
import com.callenia.baselibrary.widget.SendGiftBean
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.conversation.CallCheckPrice
import com.tencent.imsdk.conversation.CallComing
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.android.synthetic.main.activity_answer.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import zyxd.fish.imnewlib.util.IMNLog
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.Callback
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.VideoStart
import zyxd.fish.live.event.chat_send
import zyxd.fish.live.event.laidian
import zyxd.fish.live.event.matcheve
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.manager.LoadDialog
import zyxd.fish.live.manager.MyVideoManager
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.mvp.presenter.AcceptPresenter
import zyxd.fish.live.mvp.presenter.ChatEndPresenter
import zyxd.fish.live.mvp.presenter.ChatPresenter
import zyxd.fish.live.request.RequestUserInfo
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.CircleOrCardImageView
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.DialogHelper2
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.GiftUtils
import zyxd.fish.live.utils.ImUtils
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.SoftKeyBoardListener
import zyxd.fish.live.utils.SoftManager
import zyxd.fish.live.utils.showToast

/**
 * 接听页面
 */
class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View, ChatContract.View,
    GiftClickCallBack {
    //标志符
    private val TAG = "AnswerActivity"
    var mwakelock: PowerManager.WakeLock? = null
    /**
     * Call kind read from the "video_type" extra in initData, default 1. Every branch treats 1 and
     * 3 as voice and 2 and 4 as video. Types 3 and 4 also send CacheData.order_matchid with server
     * requests, while 1 and 2 send an empty match id.
     */
    @JvmField
    var callType: Int = 1  //1音频 2视频
    /**
     * Filled from roomSig.h in getCallInfoSuccess. When true, refreshAcceptView hides the follow
     * button; followSuccess hides it after a successful follow.
     */
    private var isFollow = false     //是否已经关注了
    /**
     * Call length in seconds handed to App.sCall().hangup in sureExitRoom; CallTimerTask copies
     * second into it on every tick.
     */
    var consumeTime = 0 //房间时长
    /**
     * Gift chosen in clickGift; sendGiftSuccess dereferences it with !!, so that callback relies
     * on clickGift having run first.
     */
    private var giftItem: GiftItem? = null
    /**
     * Becomes true in startAcceptCall and startAcceptCall2. actionReject uses it to choose between
     * a hang-up and a cancel request, and sureExitRoom uses it to choose between hanging up and
     * rejecting.
     */
    private var isanswer2 = false//是否接听
    /**
     * Serves getCallInfo, notifyAccept and followUser; initView attaches it to this view together
     * with the other two presenters.
     */
    val mPresenter by lazy {
        AcceptPresenter()
    }
    /**
     * Sends the reject, cancel and disconnect requests used by actionReject, cancelCall and
     * hangUp.
     */
    private val mPresenter2 by lazy {
        ChatEndPresenter()
    }
    /**
     * Sends getImPageInfo, sendImMessageV2 and sendGift; the replies arrive in
     * getImPageInfoSuccess, sendImMessageV2Success and sendGiftSuccess.
     */
    private val mPresenter3 by lazy {
        ChatPresenter()
    }

    /**
     * Per-minute rate picked in getImPageInfoSuccess: userVideoInfo.d for voice calls and
     * userVideoInfo.e for video calls.
     */
    var gold: Long = 0
    /**
     * Seconds counted by CallTimerTask since refreshAcceptView scheduled it. Also the starting
     * value passed to the voice floating window in showFloatView.
     */
    var second = 0 //秒数
    var isbigwindows = true
    /**
     * Blurred caller image built on a worker thread in getCallInfoSuccess; back() detaches it from
     * sound_bg and recycles it.
     */
    var soundBitmap: Bitmap? = null//音频通话背景图
    /**
     * Null until refreshAcceptView creates it over messageData. Lines added earlier, such as the
     * page-info tip and risk tip, wait in the list and appear once the adapter exists; notify
     * calls made before that go through ?. and do nothing.
     */
    private var messageAdapter: MsgAdapter? = null // 消息适配器
    private var callRecordId: Long = 0
    /**
     * Starts at 0. zoomOpera and zoomOperaX set 2, zoomOpera2 and zoomOpera2X set 1, and
     * relayoutAfterKeyboard acts only while it is 2.
     */
    private var state = 0 //状态：1为自己小视频，2为自己大视频
    /**
     * The other party's per-minute rate as set in getImPageInfoSuccess. On a remote hang-up it is
     * compared with balance plus videomaney to decide whether to open the recharge dialog.
     */
    private var othermaney = 0 //对方费率
    /**
     * Taken from userVideoInfo.y as an Int and added to CacheData.mUserBalance in the remote
     * hang-up check.
     */
    private var videomaney = 0 //当前用户余额
    /**
     * Size of the small picture-in-picture box. initView fills both values from AppUtils only
     * while they are 0, and every zoom method, relayoutAfterKeyboard and startAcceptCall reuse
     * them.
     */
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    /**
     * Own level and avatar level from roomSig.b and roomSig.c, refreshed from the Gold reply after
     * each gift and attached to locally sent chat lines.
     */
    private var mLv = 0
    private var mAvatarLv = 0
    /**
     * Peer's levels from roomSig.d and roomSig.e, attached to every incoming text line in
     * dealMsgJson.
     */
    private var otherLv = 0
    private var otherAvatarLv = 0
    private var callReportTime = 40
    /**
     * Room key from roomSig.a that connectSuccess passes to App.sCall().accept. The room info
     * reply must therefore arrive before connectSuccess runs for the join to receive it.
     */
    private var keyMap: String? = null  // 键值
    /**
     * Peer id from the "user_id" extra or Constants.userCallId; initData cuts off its first 13
     * characters when it contains "video_effect".
     */
    @JvmField
    var userId: String? = null//对方id
    private var firstPressedTime: Long = 0
    /**
     * Backing list shared by MsgAdapter, CallGame and every method that appends a line. The
     * adapter reads this same list, so each append needs a notify call before it shows.
     */
    private var messageData: MutableList<MessageBean> = mutableListOf() // 消息表数据
    /**
     * Set by updateSexEvent for the current peer. While it is true, the shared sexBgView1 overlay
     * is kept inside the peer's video view, and onResume and the X zoom methods re-add it.
     */
    private var isOpenSex = false
    /**
     * True while the own camera is off. The camera button flips it, startAcceptCall2 starts with
     * it true, and the zoom methods use it to pick the placeholder background.
     */
    private var isclosevideo = false
    /**
     * Set when the peer id carried the "video_effect" marker. actionReject then skips every server
     * and SDK reject call and only leaves the screen.
     */
    private var isvideo = false
    @JvmField
    var userNick: String? = null//对方昵称
    private var userAvatar: String? = null//头像
    /**
     * Checked together with showFloat in onResume: the ring restarts only when both are false.
     */
    var isAcceptCalling = false // 是否是通话中状态
    private var giftCount = 0  //礼物数量
    /**
     * 性别提示
     */
    private var sexBgView1: View? = null
    /**
     * Room fields from getCallInfoSuccess: str_roomid comes from roomSig.j and room_id from
     * roomSig.m. room_id is what the end page receives.
     */
    var str_roomid: String = ""
    private var mGiftDialog: AlertDialog? = null
    var room_id: String = ""//房间号
    /**
     * Makes actionReject run once. The first call sets it, and later calls, such as the one from
     * onDestroy through sureExitRoom, return at once.
     */
    private var isReject = false//防止重复点击
    /**
     * Milliseconds, 5 seconds by default. getcheckVideoCallSuccess replaces it with userInfo.a *
     * 1000 when a is positive, so a = 8 gives 8000.
     */
    private var JPvideo_time = 5 * 1000
    /**
     * Guard so the remote hang-up branch of updateUnreadNum runs once even if the event repeats.
     */
    private var isOver = false
    /**
     * True while this call is shown in a floating window; onResume consumes it to rebind the
     * remote video and reset CacheData.iswindow.
     */
    var showFloat = false
    /**
     * Copied from isPayWarn in getImPageInfoSuccess and reset in onDestroy.
     */
    var forbidSendGift = false
    /**
     * Makes refreshAcceptView build the in-call views once; the loading dialog is still stopped on
     * every call.
     */
    private var isRefreshView = false
    /**
     * Filled by getCallInfoSuccess. payType 1 means this user earns payMoney diamonds a minute, 2
     * means this user spends payMoney coins a minute, and 0 means no banner. connectSuccess
     * formats the in-call banner from both.
     */
    private var payMoney = 0  //付费的钻石或者金币
    private var payType = 0 //付费类型，是收益还是付费
    var telephonyManager: TelephonyManager? = null
    /**
     * Time of the last end-page attempt; gotoVideoEndAt ignores a new attempt within 2000 ms of
     * it.
     */
    var toEndAtTime : Long =0L
    /**
     * True while the own video is the small box. The two video click handlers use it to decide
     * whether a tap swaps the views, and the camera button uses it to pick the placeholder.
     */
    var isSmall = true//自己的视频是否是小的
    private var isOpenSpeaker = true
    /**
     * Camera facing used when opening the camera and flipped by btn_change_camera; the two preview
     * toggle buttons track their own value in hftype.
     */
    private var isFrontCamera = true //是否是前置摄像头
    private var largeGift: MutableList<SendGiftBean> = ArrayList()
    //消息监听器
    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CCustomMessage(
            msgID: String?, sender: V2TIMUserInfo?,
            customData: ByteArray?
        ) {
            super.onRecvC2CCustomMessage(msgID, sender, customData)
            // Custom payloads are decoded as UTF-8 and sorted by substring. Anything containing
            // "chatGift" is a gift whose "videoGift" value goes to dealGiftMsg. Otherwise,
            // anything containing "gameGifType" is parsed as JSON and its gameType is passed to
            // CallGame. A payload containing both words counts only as a gift.
            if (customData != null) {
                val data = String(customData, Charsets.UTF_8)
                if (data.contains("chatGift")) {
                    val dataStr: String = data
                    val code = AppUtils.getJsonValue(dataStr, "videoGift")
                    dealGiftMsg(code, 2)
                } else {
                    if (data.contains("gameGifType")) {
                        val jsonObject = JSONObject(data)
                        val gameType = jsonObject.optInt("gameType")
                        CallGame.getInstance().receivedGameMsg(
                            messageAdapter, messageData,
                            findViewById<MaxHeightRecyclerView>(R.id.lv_message), gameType, AppUtil.toLong(userId)
                        )
                        LogUtil.logLogic("接收到自定义的消息,游戏类型：")
                    }
                }
                LogUtil.logLogic(
                    "接收到自定义的消息：" + data
                )

            }
        }

        // 接收对方发来的文字消息
        override fun onRecvC2CTextMessage(msgID: String?, sender: V2TIMUserInfo?, text: String?) {
            super.onRecvC2CTextMessage(msgID, sender, text)
            // Plain text also goes through dealMsgJson, which can still treat it as a gift when it
            // looks like gift JSON.
            dealMsgJson(text)
        }
    }
    /**
     * 礼物
     */
    private val mGiftUtils by lazy {
        GiftUtils()
    }
    /**
     * Timer thread for the call tick; onDestroy cancels it.
     */
    private val mTimer by lazy {
        Timer()
    }
    /**
     * One task instance for the whole screen. A java.util.TimerTask can be scheduled only once,
     * and the isRefreshView guard in refreshAcceptView keeps the schedule call to one.
     */
    private val mTimerTask: TimerTask by lazy {
        CallTimerTask(this)
    }
    /**
     * Keyboard helper that resizes the message list and shows or hides the input keyboard.
     */
    private val mSoftManager by lazy {
        SoftManager(this).init()
    }
    private val mPlayer by lazy {
        MediaPlayer.create(this, R.raw.call)
    }
    private val mEndPlayer by lazy {
        MediaPlayer.create(this, R.raw.end)
    }
    /**
     * Hosts the hang-up confirmation, gift, gift-error and ringing sound dialogs; onDestroy
     * dismisses and hides its dialog.
     */
    private val mDialogHelper by lazy {
        DialogHelper2()
    }
    private val mDialogHelper2 by lazy {
        DialogHelper()
    }

    // 软键盘弹出时缩小消息列表高度，收起时恢复
    private val onSoftKeyBoardChangeListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {
            // Shrinks the message list to the 80 setting while typing; keyBoardHide restores the
            // 160 setting.
            mSoftManager.dynamicChangeListViewH(80, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
        }

        override fun keyBoardHide(height: Int) {
            // Hides the input row and its tap-catcher, restores the list height, and then lets
            // relayoutAfterKeyboard repair the video layout.
            findViewById<View>(R.id.v_hide).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.GONE
            mSoftManager.dynamicChangeListViewH(160, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
            relayoutAfterKeyboard(height)
        }
    }

    /**
     * Resets the per-call globals. The call is marked as ringing (IMAgent.isCalling true,
     * callingType 1), not yet communicating, in front and not finished, and the camera-off flag
     * and pending notification info are cleared. The sex-reminder overlay is inflated once here,
     * so later code adds and removes this same view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logLogic("音视频消息_回调消息：onCreate")
        intent.getStringExtra("user_id")
        LogUtil.logLogic(TAG + "视频通话流程_IM初始化流程_onCreate")
        isOpenSex = false
        isReject = false
        isAcceptCalling = false
        Constants.isCloseVideo = false
        IMAgent.callingType = 1
        IMAgent.isCalling = true
        Constants.isCommunication = false
        Constants.answerFront = true
        Constants.answerFinish = false
        CacheDataUtils.notifyCallingInfo = ""
        Constants.isCloseVideo = false
        sexBgView1 = LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
        LogUtil.logLogic("$TAG onCreate")
    }

    /**
     * Re-asserts the in-call globals each time the screen returns. It hides the video floating
     * window, clears the background call info, and refetches page info after a recharge trip. It
     * also restarts the ring while still ringing and, when returning from this call's floating
     * window, rebinds the peer's video for video calls.
     */
    override fun onResume() {
        super.onResume()
        Constants.isOnCalling = true
        Constants.hasOpenCallActivity = true
        VideoFloatManager.hideFloat()
        IMAgent.callingType = 1
        IMAgent.isCalling = true
        CallComing.backgroundCallInfo = null
        Constants.callType = 0
        if (Constants.isVideoToRechargeDialog) {
            LogUtil.logLogic("从充值页面回来 onResume---getImPageInfo")
            mPresenter3.getImPageInfo(
                QuickTipsRequest(
                    CacheData.mUserId,
                    Constants.userCallId
                )
            )
        }
        if (!showFloat && !isAcceptCalling) {
            // Stopping first keeps a single ring playing when onResume runs again while ringing;
            // 30 is passed through to playRing.
            MyCallManager.getInstance().stopRing()
            MyCallManager.getInstance().playRing(this@AnswerActivity, 30)
        }
        Constants.answerFinish = false
        Constants.answerFront = true
        LogUtil.logLogic("$TAG onResume")
        if (showFloat) {
            CacheData.iswindow = false
            showFloat = false
            if (callType == 2 || callType == 4) {
                findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.VISIBLE
                LogUtil.logLogic("获取设置的消息信息 接收 showFloat")
                // Stop followed by start rebinds the peer's stream to default_other_view when the
                // screen comes back from the floating window.
                App.sCall().stopRemoteView(userId)
                App.sCall().startRemoteView(userId, findViewById<MyTxCloudView>(R.id.default_other_view))
                if (isOpenSex) {
                    // The overlay is brought forward 500 ms later rather than at once, and the
                    // null check is made inside the delayed block.
                    ZyBaseAgent.HANDLER.postDelayed(Runnable {
                        if (sexBgView1 != null) {
                            sexBgView1!!.bringToFront()
                        }
                    }, 500)
                }
            }
        }
        Constants.isShowFloatVideo = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logLogic("$TAG onPause")
    }

    /**
     * Marks the screen as not in front and sets Constants.callType to 2, which onResume puts back
     * to 0.
     */
    override fun onStop() {
        super.onStop()
        Constants.answerFront = false
        Constants.callType = 2
        LogUtil.logLogic("$TAG onStop")
    }


    /**
     * Reads the call from the intent and prepares the ringing screen. It stops the ring, resolves
     * the peer id and call type, picks which accept and reject buttons show, and requests the page
     * info. It also registers a check with AppUtil.checkCallOut that rejects the call when it
     * reports state 1.
     */
    override fun initData() {
        // 停止播放铃声
        MyCallManager.getInstance().stopRing()
        val enterTime = intent.getLongExtra("enter_time", 0)
        Log.i(
            "AndFid",
            "enterTime=" + enterTime + ",currentTime=" + System.currentTimeMillis() + ",result=" + (System.currentTimeMillis() - enterTime)
        )
        if (enterTime != 100L) {
            val elapsed = System.currentTimeMillis() - enterTime
            if (elapsed > 1000) {
            }
        }
        // If "user_id" is missing, the id falls back to Constants.userCallId. If it is present, it
        // is written back there, so onResume and onActivityResult refetch page info for the same
        // peer.
        var extraUserId = intent.getStringExtra("user_id")
        LogUtil.logLogic("getImPageInfo 用户的id1:$extraUserId")
        if (TextUtils.isEmpty(extraUserId)) {
            extraUserId = AppUtil.toString(Constants.userCallId)
            LogUtil.logLogic("getImPageInfo 用户的id2:$extraUserId")
        } else {
            Constants.userCallId = AppUtil.toLong(extraUserId)
            LogUtil.logLogic("getImPageInfo 用户的id3:$extraUserId")
        }
        if (!TextUtils.isEmpty(extraUserId) && extraUserId != null && extraUserId != "") {
            userId = extraUserId.toString()
            if (userId == "") {
                val toast = Toast.makeText(this, "对方已取消", Toast.LENGTH_SHORT)
                toast.show()
                back()
            }
            // For an id containing "video_effect" and longer than 13 characters, only the part
            // from index 13 on is kept and isvideo is set; a 20-character value leaves 7
            // characters. A value of 13 characters or fewer stays as it is.
            if (userId!!.contains("video_effect")) {
                if (userId!!.length > 13) {
                    userId = userId!!.substring(13, userId!!.length)
                    isvideo = true
                }
                Log.e("getVideoEffectCfgnum", "视频特效userid=$userId")
            }
        }

        // Published in Constants.answerUserId; onDestroy resets it.
        Constants.answerUserId = userId
        callType = intent.getIntExtra("video_type", 1)
        val extraUserNick = intent.getStringExtra("user_nick")
        if (!TextUtils.isEmpty(extraUserNick) && extraUserNick != null && extraUserNick != "") {
            userNick = extraUserNick.toString()
        }
        Log.e("abcddf", callType.toString())
        // For sex 0, only btn_accept2 and btn_reject2 show, and btn_face and close_video_lin are
        // hidden. For other values, both accept buttons and close_video_lin show.
        if (CacheData.mSex == 0) {
            findViewById<View>(R.id.btn_reject2).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_reject).visibility = View.GONE
            findViewById<View>(R.id.btn_accept).visibility = View.GONE
            findViewById<View>(R.id.btn_accept2).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_bottom2).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_face).visibility = View.GONE
            findViewById<View>(R.id.close_video_lin).visibility = View.GONE
        } else {
            findViewById<View>(R.id.btn_reject2).visibility = View.GONE
            findViewById<View>(R.id.btn_reject).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_face).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_accept).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_accept2).visibility = View.GONE
            findViewById<View>(R.id.layout_bottom2).visibility = View.VISIBLE
            findViewById<View>(R.id.close_video_lin).visibility = View.VISIBLE
        }
        // The call type is checked next and overrides the choice above for voice calls. A voice
        // call always shows btn_accept2 and btn_reject2, hides btn_face, btn_accept and
        // close_video_lin whatever the sex, and switches to the voice layout.
        if (callType == 1 || callType == 3) {
            findViewById<View>(R.id.close_video_lin).visibility = View.GONE
            findViewById<View>(R.id.lin_call).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_call2).visibility = View.GONE
            findViewById<View>(R.id.btn_face).visibility = View.GONE
            findViewById<View>(R.id.btn_accept).visibility = View.GONE
            findViewById<View>(R.id.btn_accept2).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_reject2).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_reject).visibility = View.GONE
            findViewById<View>(R.id.answer_miantilin2).visibility = View.VISIBLE
            findViewById<View>(R.id.answer_miantilin1).visibility = View.GONE
            findViewById<View>(R.id.answer_closelin1).visibility = View.GONE
            findViewById<View>(R.id.answer_closelin2).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.answer_miantilin2).visibility = View.GONE
            findViewById<View>(R.id.answer_miantilin1).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_call).visibility = View.GONE
            findViewById<View>(R.id.lin_call2).visibility = View.VISIBLE
            findViewById<View>(R.id.answer_closelin1).visibility = View.VISIBLE
            findViewById<View>(R.id.answer_closelin2).visibility = View.GONE
        }

        // Page info for the peer; getImPageInfoSuccess fills the names, rates and tips from it.
        mPresenter3.getImPageInfo(
            QuickTipsRequest(
                CacheData.mUserId,
                AppUtils.toLong(userId)
            )
        )
        // Read by laidianlins to choose between the full exit and a plain back.
        CacheData.isanswer = true
        // The callback rejects with type 2 when checkCallOut reports state 1, after passing the
        // same 2000 gate the reject button uses.
        AppUtil.checkCallOut(this, object : CallbackInt {
            override fun onBack(state: Int) {
                if (state == 1) {
                    IMAgent.callingType = 0
                    Constants.isRefuseCall = 1
                    if (AppUtils.updateViewTime(2000)) {
                        actionReject(2)
                    }
                }
            }
        })
    }

    /**
     * Makes the own video full screen and shrinks the peer's into the top-right box, 30 px below
     * the top. Both views are removed and re-added with the small one last, because a
     * RelativeLayout draws later children on top. Re-adding also puts both videos above the call
     * controls, so the controls are brought forward again afterwards.
     */
    private fun zoomOpera(localvideo: MyTxCloudView, fiendly_view: MyTxCloudView) {
        isSmall = false
        LogUtil.logLogic("切换视频 自己大视频")
        state = 2
        localvideo.setBigView(true)
        fiendly_view.setBigView(false)
        val view = localvideo.parent
        val viewsss = view as RelativeLayout
        viewsss.removeView(fiendly_view)
        viewsss.removeView(localvideo)

        //设置视频全屏显示
        localvideo.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layoutParam = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        layoutParam.topMargin = 30
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        fiendly_view.layoutParams = layoutParam
        viewsss.addView(localvideo)
        viewsss.addView(fiendly_view)
        findViewById<View>(R.id.btn_hang2).bringToFront()
        findViewById<View>(R.id.btn_gift).bringToFront()
        findViewById<View>(R.id.gameCallParent).bringToFront()
        findViewById<View>(R.id.layout_accept).bringToFront()
        findViewById<View>(R.id.call_xfk_ic).bringToFront()
        findViewById<View>(R.id.animationView2).bringToFront()
        // With the own camera off, the full-screen placeholder replaces the small one.
        if (isclosevideo) {
            val localvideos = findViewById<MyTxCloudView>(R.id.myvideo)
            localvideos.setBackgroundResource(R.mipmap.close_video_bg_self)
        }
    }

    /**
     * Reverse of zoomOpera: the peer's video fills the screen and the own video returns to the
     * small top-right box. It uses the same remove, re-add and bring-forward order, and the
     * small-box placeholder when the camera is off.
     */
    private fun zoomOpera2(fiendly_view: MyTxCloudView, localvideo: MyTxCloudView) {
        state = 1
        isSmall = true
        LogUtil.logLogic("切换视频 切换自己小视频")
        localvideo.setBigView(false)
        fiendly_view.setBigView(true)
        val view = fiendly_view.parent
        val viewsss = view as RelativeLayout
        viewsss.removeView(localvideo)
        viewsss.removeView(fiendly_view)

        //设置视频全屏显示
        fiendly_view.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layoutParam = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        layoutParam.topMargin = 30
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        localvideo.layoutParams = layoutParam
        viewsss.addView(fiendly_view)
        viewsss.addView(localvideo)
        findViewById<View>(R.id.btn_hang2).bringToFront()
        findViewById<View>(R.id.btn_gift).bringToFront()
        findViewById<View>(R.id.gameCallParent).bringToFront()
        findViewById<View>(R.id.layout_accept).bringToFront()
        findViewById<View>(R.id.call_xfk_ic).bringToFront()
        findViewById<View>(R.id.animationView2).bringToFront()
        if (isclosevideo) {
            val localvideos = findViewById<MyTxCloudView>(R.id.myvideo)
            localvideos.setBackgroundResource(R.mipmap.video_close_bg)
        }
    }

    /**
     * Same swap as zoomOpera. In addition, while the sex reminder is on, the overlay is moved into
     * the shrunk peer view and sized to the small box.
     */
    private fun zoomOperaX(localvideo: MyTxCloudView, fiendly_view: MyTxCloudView) {
        isSmall = false
        LogUtil.logLogic("切换视频 自己大视频")
        state = 2
        localvideo.setBigView(true)
        fiendly_view.setBigView(false)
        val view = localvideo.parent
        val viewsss = view as RelativeLayout
        viewsss.removeView(fiendly_view)
        viewsss.removeView(localvideo)

        //设置视频全屏显示
        localvideo.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layoutParam = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        layoutParam.topMargin = 30
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        fiendly_view.layoutParams = layoutParam
        if (isOpenSex) {
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this)
                    .inflate(R.layout.sex_remind_layout, null)
            }
            val sexParentView = sexBgView1!!.findViewById<LinearLayout>(R.id.sexParent)
            val llp =
                LinearLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
            sexParentView.layoutParams = llp
            // Removing before adding keeps the overlay attached to this view only once, even when
            // it is already there.
            fiendly_view.removeView(sexBgView1)
            fiendly_view.addView(sexBgView1)
        }
        viewsss.addView(localvideo)
        viewsss.addView(fiendly_view)
        findViewById<View>(R.id.btn_hang2).bringToFront()
        findViewById<View>(R.id.btn_gift).bringToFront()
        findViewById<View>(R.id.gameCallParent).bringToFront()
        findViewById<View>(R.id.layout_accept).bringToFront()
        findViewById<View>(R.id.call_xfk_ic).bringToFront()
        findViewById<View>(R.id.animationView2).bringToFront()
        if (isclosevideo) {
            val localvideos = findViewById<MyTxCloudView>(R.id.myvideo)
            localvideos.setBackgroundResource(R.mipmap.close_video_bg_self)
        }
    }


    /**
     * Same swap as zoomOpera2. In addition, while the reminder is on, the overlay is re-added to
     * the now full-screen peer view at MATCH_PARENT size.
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
            friendVideoView.removeView(sexBgView1)//初始化界面防止多次添加
            friendVideoView.addView(sexBgView1)
        }
        parent.addView(friendVideoView)
        parent.addView(myVideoView)
        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()
        findViewById<ImageView>(R.id.btn_gift).bringToFront()
        findViewById<LinearLayout>(R.id.gameCallParent).bringToFront()
        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()
        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()
        findViewById<SVGAImageView>(R.id.animationView2).bringToFront()
        if (isclosevideo) {
            findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.video_close_bg)
        }
    }

    /**
     * Acts only for a voice call with state 2 once the keyboard is really gone. It re-applies the
     * small top-right box to myvideo and re-adds the overlay to the peer view if the overlay
     * exists. It then calls SoftKeyBoardListener.MyheightLight with 0 and clears the game panel's
     * margins.
     */
    private fun relayoutAfterKeyboard(height: Int) {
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

    /**
     * Sets the in-call globals, keeps the screen on and sizes the small video box. It then
     * attaches the three presenters, listens for the keyboard, and wires every ringing and in-call
     * button.
     */
    override fun initView() {
        Constants.isCall = 2
        Constants.callLength = 0
        Constants.onCallState = 1

        // FLAG_TURN_SCREEN_ON and FLAG_KEEP_SCREEN_ON turn the display on for the incoming call
        // and keep it on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Filled only while still 0, so the size is computed once per instance.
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

        // When isMove() reports true, the click only clears that flag. Otherwise a tap must pass
        // the 2000 gate and enlarges the own video only if it is currently small.
        findViewById<MyTxCloudView>(R.id.myvideo).setOnClickListener {
            LogUtil.logLogic("切换视频1:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (findViewById<MyTxCloudView>(R.id.myvideo).isMove()) {
                findViewById<MyTxCloudView>(R.id.myvideo).setMove(false)
            } else {
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
                if (!isSmall) return@setOnClickListener
                isSmall = false
                zoomOpera(
                    findViewById(R.id.myvideo),
                    findViewById(R.id.default_other_view)
                )
                AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
            }

        }
        // The peer view starts as the large one.
        findViewById<MyTxCloudView>(R.id.default_other_view).setBigView(true)
        // Mirror of the own-view tap. When no move flag is set and the gate passes, the peer view
        // becomes full screen, but only if the own video is currently large.
        findViewById<MyTxCloudView>(R.id.default_other_view).setOnClickListener {
            LogUtil.logLogic("切换视频2:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (findViewById<MyTxCloudView>(R.id.default_other_view).isMove()) {
                findViewById<MyTxCloudView>(R.id.default_other_view).setMove(false)
            } else {
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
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
            // Toggles the own camera. With the camera off, a tap sends one notice message to the
            // peer, reopens the camera with the current facing into default_mine_view and clears
            // the placeholder. With the camera on, it sends the other notice, closes the camera
            // and shows the placeholder that matches the box size.
            Constants.isCloseVideo = !isclosevideo

            LogUtil.logLogic("onUserVideoAvailable userId 关闭")
            if (isclosevideo) {//相机是关闭状态  ，真 ,打开  关闭状态下点击图标
                if (!AppUtils.updateViewTime(2000)) {
                    return@setOnClickListener
                }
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
                if (isSmall)
                    findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.video_close_bg)
                else
                    findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.close_video_bg_self)
                findViewById<ImageView>(R.id.call_closePreview).setImageResource(R.mipmap.close_video_ic2)
                isclosevideo = true
            }
        }
        findViewById<LinearLayout>(R.id.btn_face).setOnClickListener(AcceptVideoClickListener(this))
        findViewById<LinearLayout>(R.id.btn_accept2)
            .setOnClickListener(AcceptVoiceClickListener(this))
        findViewById<LinearLayout>(R.id.btn_accept)
            .setOnClickListener(AcceptClickListener(this))
        //拒绝
        findViewById<LinearLayout>(R.id.btn_reject).setOnClickListener {
            // Rejects with type 2. The refuse flag and callingType are set before the 2000 gate is
            // checked.
            IMAgent.callingType = 0
            Constants.isRefuseCall = 1
            if (!AppUtils.updateViewTime(2000)) {
                return@setOnClickListener
            }
            actionReject(2)
        }

        //挂断
        findViewById<LinearLayout>(R.id.btn_reject2).setOnClickListener {
            // Same as the reject button but passes type 1, which only reaches actionReject's log
            // line.
            Constants.isRefuseCall = 1
            IMAgent.callingType = 0
            if (!AppUtils.updateViewTime(2000)) {
                return@setOnClickListener
            }
            actionReject(1)
        }
        // 小窗口
        findViewById<ImageView>(R.id.call_xfk_ic).setOnClickListener {
            // requestOverlayPermission returns true when it had to open the overlay settings. The
            // call therefore moves into a floating window, and the home activity opens, only when
            // the permission is already granted or not required.
            if (!requestOverlayPermission()) { //检测权限
                CacheData.iswindow = true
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
        // Both close icons open the same confirmation dialog with this activity as its listener.
        findViewById<ImageView>(R.id.iv_close_live).setOnClickListener {
            mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
        }
        findViewById<ImageView>(R.id.iv_close_live2).setOnClickListener {
            mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
        }
        // 视频通话时切换摄像头，语音通话时切换听筒与扬声器
        var hftype = true
        // One hftype, starting true, is shared by both preview buttons. On a video call it flips
        // and is passed to switchCamera. On a voice call it flips hands-free, swaps the icon and
        // shows a toast naming the speaker, so the first tap on a voice call moves sound to the
        // earpiece.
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
        // Same handler for the second button layout. Because it shares hftype, a tap on one button
        // changes what the next tap on the other does.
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

    //拒绝接听电话
    private fun actionReject(type: Int) {
        // Folds the call type into the value sent with the reject: 1 and 3 become 1 (voice), and
        // every other value becomes 2, so 4 becomes 2 and so does the initial 0. callType itself
        // keeps the original type.
        val sendType = if (callType == 3 || callType == 1) {
            1
        } else {
            2
        }
        // Only the first call gets past this guard. The type argument only reaches the log line.
        if (isReject) return
        isReject = true
        LogUtil.logLogic("电话拒接：aaaaa:$type")
        // For an effect call, no reject, cancel or SDK call is made; the screen just closes.
        if (isvideo) {
            Log.e("getVideoEffectCfg", "跳转充值3333")
        } else {
            // Tells the server about the reject, then sends either a hang-up (already answered) or
            // a cancel (still ringing), with the match id only for types 3 and 4. hangUp here
            // passes 0, so gotoVideoEndAt never opens the end page from this path.
            mPresenter2.getrejectCall(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId),
                    sendType,
                    ""
                )
            )
            if (callType == 3 || callType == 4) {
                if (isanswer2) {
                    //挂断
                    Log.e("asdada", "挂断")
                    hangUp(sendType, CacheData.order_matchid, 0)
                } else {
                    //取消
                    Log.e("asdada", "取消")
                    cancelCall(sendType, "")
                }
            } else {
                if (isanswer2) {
                    //挂断
                    Log.e("asdada", "挂断")
                    hangUp(sendType, "", 0)
                } else {
                    //取消
                    Log.e("asdada", "取消")
                    cancelCall(sendType, "")
                }
            }
            // The SDK reject comes last, after the server requests.
            App.sCall().reject()
        }
        CacheData.isanswer = false //接听拒绝
        CacheData.iswindow = false
        back()//返回
    }

    /**
     * 返回
     */
    private fun back() {
        // Ends the call locally: clears the call info, stops the ring, and marks the call as not
        // communicating and finished.
        CacheData.callInfo = ""
        Constants.isOnCalling = false
        LogUtil.logLogic("回收 back()")
        MyCallManager.getInstance().stopRing()
        Constants.isCommunication = false
        Constants.answerFinish = true
        // When the screen came from a notification, the home screen is started instead, and
        // finish() is not called on this path.
        if (AppUtils.isFromNotify(intent)) {
            AppUtil.startHomeFromNotify(this, true)
        } else {
            // The image view drops the bitmap before it is recycled, because drawing a recycled
            // bitmap throws. Any failure here only prints its trace, so finish() still runs.
            try {
                if (findViewById<GaoSiImageView>(R.id.sound_bg) != null) {
                    findViewById<GaoSiImageView>(R.id.sound_bg).setImageBitmap(null)
                }
                if (soundBitmap != null) {
                    if (soundBitmap != null) {
                        soundBitmap!!.recycle()
                    }
                    soundBitmap = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }
    }


    //接受聊天
    fun acceptCall2() {
        // Price check by call type: CallCheckPrice.callVoice for 1 and 3, callVideo for 2 and 4,
        // each with a callback that starts startAcceptCall2. Any other type does nothing.
        if (callType == 1 || callType == 3) {
            CallCheckPrice.callVoice(
                this as AppCompatActivity,
                AppUtils.toLong(userId), object : Callback {
                    override fun onCallback() {
                        startAcceptCall2()
                    }
                })
        }
        if (callType == 2 || callType == 4) {
            CallCheckPrice.callVideo(
                this as AppCompatActivity,
                AppUtils.toLong(userId), object : Callback {
                    override fun onCallback() {
                        startAcceptCall2()
                    }
                })
        }

    }

    //接受聊天
    fun acceptCall() {
        // Same price check as acceptCall2 but continues into startAcceptCall; checkUserPermission
        // calls it once camera and microphone are granted.
        if (callType == 1 || callType == 3) {
            CallCheckPrice.callVoice(
                this as AppCompatActivity,
                AppUtils.toLong(userId), object : Callback {
                    override fun onCallback() {
                        startAcceptCall()
                    }
                })
        }
        if (callType == 2 || callType == 4) {
            CallCheckPrice.callVideo(
                this as AppCompatActivity,
                AppUtils.toLong(userId), object : Callback {
                    override fun onCallback() {
                        startAcceptCall()
                    }
                })
        }
    }

    /**
     * Switches the ringing screen to the answered one with the own camera on. For video, it hides
     * the ringing preview clip, labels the toggles as camera and binds the peer's stream; for
     * voice, it labels them hands-free. Video calls then apply the twelve cached beauty values,
     * place myvideo in the small box 20 px from the top and open the camera. All ringing buttons
     * hide, a loading dialog starts, and notifyAccept goes out.
     */
    private fun startAcceptCall() {
        isanswer2 = true
        Constants.videoCalling = true
        LogUtil.d(
            "接听视频 startAcceptCall---付费方 ID = " + Constants.mPayUserId + "--当前用户 ID = " + CacheData.mUserId

        )
        if (callType == 2 || callType == 4) {// 视频通话
            LogUtil.d("接听视频", "视频打开摄像头了")
            val answer_videoView = findViewById<FixedTextureVideoView>(R.id.answer_VideoView)
            answer_videoView.visibility = View.GONE
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.video_hf)
            findViewById<TextView>(R.id.call_startPreview_text).text = "摄像头"
            findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.video_hf)
            findViewById<TextView>(R.id.call_startPreview_text2).text = "摄像头"
            App.sCall().startRemoteView(
                userId,
                findViewById<MyTxCloudView>(R.id.default_other_view)
            )
        } else {
            LogUtil.d("接听视频", "语音打开免提了")
            findViewById<TextView>(R.id.call_startPreview_text).text = "免提"
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.sound_hf)
            findViewById<TextView>(R.id.call_startPreview_text2).text = "免提"
            findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.sound_hf)
        }
        findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE
        if (callType == 2 || callType == 4) {
            Constants.isCloseVideo = false
            App.sCall().setLocalVideoProcessListener(
                CacheData.beauty1,
                CacheData.beauty2,
                CacheData.beauty3,
                CacheData.beauty4,
                CacheData.beauty5,
                CacheData.beauty6,
                CacheData.beauty7,
                CacheData.beauty8,
                CacheData.beauty9,
                CacheData.beauty10,
                CacheData.beauty11,
                CacheData.beauty12
            )
            findViewById<TextView>(R.id.call_closePreview_text).text = "关闭摄像头"
            findViewById<ImageView>(R.id.call_closePreview).setImageResource(R.mipmap.close_video_ic1)
            val lp = RelativeLayout.LayoutParams(
                defaultLocalwidth,
                defaultLocalHeight
            )
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)//加入规则
            lp.topMargin = 20
            findViewById<MyTxCloudView>(R.id.myvideo).layoutParams = lp
            findViewById<MyTxCloudView>(R.id.myvideo).visibility = View.VISIBLE
            App.sCall().openCamera(isFrontCamera, findViewById<TXCloudVideoView>(R.id.default_mine_view))
        }

        findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_accept).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_reject).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_reject2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_face).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_accept2).visibility = View.GONE
        if (callType == 1 || callType == 3) {
            LoadDialog.startLoadVoice(this)
            findViewById<ImageView>(R.id.iv_close_live).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_close_live).visibility = View.VISIBLE
            LoadDialog.startLoadVideo(this)
        }
        findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
        // t matches sendType in actionReject: 1 for types 1 and 3, 2 for every other value.
        var t = 1
        if (!(callType == 3 || callType == 1)) {
            t = 2 // 音频1    视频2
        }
        if (callType == 3 || callType == 4) {
            mPresenter.notifyAccept(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId), t, CacheData.order_matchid
                )
            )
        } else {
            mPresenter.notifyAccept(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId), t, ""
                )
            )
        }
    }

    /**
     * Same as startAcceptCall, except that a video call starts with the own camera off. No camera
     * is opened, the placeholder shows, isclosevideo becomes true, and a notice message goes to
     * the peer. Constants.videoCalling and Constants.isCloseVideo are left as they were.
     */
    private fun startAcceptCall2() {
        isanswer2 = true
        LogUtil.d(
            "接听视频 startAcceptCall2---付费方 ID = " + Constants.mPayUserId + "--当前用户 ID = " + CacheData.mUserId
        )
        if (callType == 2 || callType == 4) {// 视频通话
            LogUtil.d("接听视频", "视频打开摄像头了")
            val answer_videoView = findViewById<FixedTextureVideoView>(R.id.answer_VideoView)
            answer_videoView.visibility = View.GONE
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.video_hf)
            findViewById<TextView>(R.id.call_startPreview_text).text = "摄像头"
            findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.video_hf)
            findViewById<TextView>(R.id.call_startPreview_text2).text = "摄像头"
            App.sCall().startRemoteView(
                userId,
                findViewById<MyTxCloudView>(R.id.default_other_view)
            )
        } else {
            LogUtil.d("接听视频", "语音打开免提了")
            findViewById<TextView>(R.id.call_startPreview_text).text = "免提"
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(R.mipmap.sound_hf)
            findViewById<TextView>(R.id.call_startPreview_text2).text = "免提"
            findViewById<ImageView>(R.id.call_startPreview2).setImageResource(R.mipmap.sound_hf)
        }
        findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE
        if (callType == 2 || callType == 4) {
            App.sCall().setLocalVideoProcessListener(
                CacheData.beauty1,
                CacheData.beauty2,
                CacheData.beauty3,
                CacheData.beauty4,
                CacheData.beauty5,
                CacheData.beauty6,
                CacheData.beauty7,
                CacheData.beauty8,
                CacheData.beauty9,
                CacheData.beauty10,
                CacheData.beauty11,
                CacheData.beauty12
            )
            findViewById<TextView>(R.id.call_closePreview_text).text = "打开摄像头"
            findViewById<ImageView>(R.id.call_closePreview).setImageResource(R.mipmap.close_video_ic2)
            findViewById<MyTxCloudView>(R.id.myvideo).visibility = View.VISIBLE
            findViewById<MyTxCloudView>(R.id.myvideo).setBackgroundResource(R.mipmap.video_close_bg)
            isclosevideo = true
            ImUtils.sendC2CMsg2("spbrl", userId.toString())

        }

        findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_accept).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_reject).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_reject2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_face).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_accept2).visibility = View.GONE
        if (callType == 1 || callType == 3) {
            LoadDialog.startLoadVoice(this)
            findViewById<ImageView>(R.id.iv_close_live).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_close_live).visibility = View.VISIBLE
            LoadDialog.startLoadVideo(this)
        }
        findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
        var t = 1
        if (!(callType == 3 || callType == 1)) {
            t = 2 // 音频1    视频2
        }
        if (callType == 3 || callType == 4) {
            mPresenter.notifyAccept(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId), t, CacheData.order_matchid
                )
            )
        } else {
            mPresenter.notifyAccept(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId), t, ""
                )
            )
        }

    }

    /**
     * Keeps the record id and joins through App.sCall().accept with the signature, keyMap, peer id
     * and own sex. It then turns hands-free on and replaces the pre-call rate line with the
     * in-call pay banner. For example, payType 2 with payMoney 10 on a video call reports 10 coins
     * per minute spent, and payType 0 hides both lines.
     */
    override fun connectSuccess(recordId: Long) {
        callRecordId = recordId
        LogUtil.logLogic("当前来:" + CacheData.mSig + "_" + userId)
        App.sCall().accept(CacheData.mSig, keyMap, userId, this, CacheData.mSex)
        App.sCall().setHandsFree(true)
        when (payType) {
            1 -> {
                tv_minute_profit.visibility = View.GONE
                connect_pay_remind.visibility = View.VISIBLE
                if (callType == 1 || callType == 3) {
                    connect_pay_remind.text = "${"语音通话"}收益$payMoney${"钻石/分钟"}"
                } else {
                    connect_pay_remind.text = "${"视频通话"}收益$payMoney${"钻石/分钟"}"
                }
            }

            2 -> { // 金币
                tv_minute_profit.visibility = View.GONE
                connect_pay_remind.visibility = View.VISIBLE
                if (callType == 1 || callType == 3) {
                    connect_pay_remind.text = "${"语音话"}消耗$payMoney${"金币"}/分钟"
                } else {
                    connect_pay_remind.text = "${"视频通话"}消耗$payMoney${"金币"}/分钟"
                }
            }

            else -> {
                tv_minute_profit.visibility = View.GONE
                connect_pay_remind.visibility = View.GONE
            }
        }
    }

    /**
     * When b is true, lin_bg hides and a positive a resets JPvideo_time; when b is false, lin_bg
     * shows.
     */
    override fun getcheckVideoCallSuccess(userInfo: callvideoJP) {
        if (userInfo.b) {
            if (CacheData.iswindow) {
            }
            lin_bg.visibility = View.GONE
            if (userInfo.a > 0) {
                JPvideo_time = userInfo.a * 1000
            }
        } else {
            if (CacheData.iswindow) {
            }
            lin_bg.visibility = View.VISIBLE
        }
        Log.e("calljp", "截屏成功" + userInfo.b)
    }

    /**
     * requestEachCombined emits one combined result for camera and microphone. If both are
     * granted, the call is accepted through acceptCall. A plain denial shows a toast and rejects
     * with type 6, and a denial with "don't ask again" shows a settings hint and rejects with type
     * 3.
     */
    @SuppressLint("CheckResult")
    private fun checkUserPermission() {
        RxPermissions(this)
                .requestEachCombined("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            acceptCall()
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            this@AnswerActivity.showToast(this@AnswerActivity, getString(R.string.no_permission))
                            actionReject(6)
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            this@AnswerActivity.showToast(this@AnswerActivity, getString(R.string.please_open_permission_to_setting))
                            actionReject(3)
                        }
                    }
                })
    }

    /**
     * Sends the current input text to the peer with a fresh UUID. sendInput posts chat_send from
     * the main thread, and a MAIN-mode subscriber posted from there runs at once, so the text is
     * read before the input is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatsend(event: chat_send) {
        mPresenter3.sendImMessageV2(sendImMessageRequest(CacheData.mUserId,
                AppUtils.toLong(userId), UUID.randomUUID().toString(), etInput.text.toString(), 1, ""))
    }


    /**
     * Tears the call down. sureExitRoom hangs up or rejects, and the globals go back to idle. Then
     * the floating windows are removed, the SDK views and beauty settings are released, the
     * listener and dialogs are dropped, and the timer is cancelled so CallTimerTask stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        sureExitRoom()
        Constants.mPayUserId = 0L
        IMAgent.callingType = 0
        MyCallManager.getInstance().stopRing()
        IMAgent.isCalling = false
        Constants.answerFront = false
        Constants.answerUserId = ""
        LogUtil.logLogic("$TAG onDestroy")
        Constants.isCall = 0
        Constants.videoCalling = false
        hideLoadingDialog()
        forbidSendGift = false
        VideoFloatManager.remove()
        VoiceFloatManager.remove()
        VideoFloatManager.recycle()
        App.sCall().stopRemoteView(userId)
        App.sCall().clearBeauty()
        App.sCall().destroy()
        Log.e("ReceptionService", "answer界面銷毀")
        if (CacheData.mSex == 1) {
            when (callType) {
            }
        }
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        isvideo = false
        CacheData.iswindow = false
        CacheData.isanswer = false
        default_other_view.removeVideoView()
        default_mine_view.removeVideoView()
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        mSoftManager.hideKeyboard(etInput)
        mGiftUtils.clearContext()
        mDialogHelper.dismiss()
        mDialogHelper.dialog?.hide()
        getDialog().hide()
        mTimer.cancel()
        if (gift_content != null) {
            gift_content.onDestroy()
        }
    }

    /**
     * Requests the room info with 1 for voice or 2 for video and the match id only for types 3 and
     * 4; getCallInfoSuccess handles the reply.
     */
    override fun start() {
        val type = if (callType == 3 || callType == 1) 1 else 2
        if (callType == 3 || callType == 4) {
            mPresenter.getCallInfo(
                    VideoCall(
                            CacheData.mUserId, AppUtils.toLong(userId),
                            type, CacheData.order_matchid
                    )
            )
        } else {
            mPresenter.getCallInfo(
                    VideoCall(
                            CacheData.mUserId, AppUtils.toLong(userId),
                            type, ""
                    )
            )
        }
    }

    // 处理纯文字消息、礼物消息
    private fun dealMsgJson(msgStr: String?) {
        // Empty or null text is ignored. Text containing both braces and the words data, type and
        // giftName goes to dealGiftMsg; anything else, such as "hi", becomes a peer chat line with
        // the peer's nick and levels.
        if (!TextUtils.isEmpty(msgStr)) {
            if (msgStr.toString().indexOf("{") != -1
                    && msgStr.toString().indexOf("}") != -1
                    && msgStr.toString().indexOf("data") != -1
                    && msgStr.toString().indexOf("type") != -1
                    && msgStr.toString().indexOf("giftName") != -1
            ) {
                dealGiftMsg(msgStr, 3)
            } else {
                messageData.add(
                        MessageBean(
                                userId, userNick, msgStr.toString(),
                                otherLv, otherAvatarLv, false, 0,
                                false, 1, System.currentTimeMillis()
                        )
                )
                messageAdapter?.notifyDataSetChanged()
                // Scrolling to size - 1 keeps the newest line visible.
                lv_message.scrollToPosition(messageData.size - 1)
            }
        }
    }

    /**
     * Shows a gift only when its sender is the peer or this user; unparsable data and other
     * senders are dropped. The image path is giftUrl + giftId with ".svga" for giftType 2 and
     * ".png" otherwise, so giftUrl "g/", giftId 7 and type 2 give "g/7.svga". The giftImg argument
     * only reaches the log.
     */
    private fun dealGiftMsg(giftData: String?, giftImg: Int) {
        val p = AppUtil.parseGift(giftData)
        if (p != null) {
            if (AppUtils.toLong(p.senderId) == AppUtil.toLong(userId)
                    || AppUtils.toLong(p.senderId) == CacheData.mUserId) {
                val img = if (p.giftType == 2) {
                    p.giftUrl + p.giftId + ".svga"
                } else {
                    p.giftUrl + p.giftId + ".png"
                }
                Log.i("收到礼物", "收到礼物 haha giftImg = " + giftImg)
                val s = SendGiftBean(
                        p.senderLog, p.senderId.toLong(), p.giftId, p.senderName, p.giftName,
                        img, 3000L,
                        p.key, p.userInLiveType, userNick
                )
                // A count of 0 becomes 1 before both the chat line and the display count read it,
                // so such a gift reads "x1".
                if (p.giftNum == 0) p.giftNum = 1
                val data = MessageBean(
                        userId, p.senderName, "${App.context.getString(R.string.tv_sended_gift)}${p.giftName} x${p.giftNum}",
                        p.userLv, p.userAvatarLv, true, 0, false,
                        2, System.currentTimeMillis()
                )
                s.theSendGiftSize = p.giftNum
                // The chat line is added first, then the gift display.
                receiveMsgSuccess(data)
                receiveGiftMsgSuccess(s)
            }
        }
    }


    /**
     * Stops the loading dialog and, on the first call only, turns the ringing screen into the
     * in-call screen. It shows the gift, float and hang controls and wires chat, the gift panel,
     * follow and camera buttons. It also registers msgListener and starts the one-second timer.
     */
    private fun refreshAcceptView() {

        LoadDialog.stop(this)
        if (isRefreshView) {
            return
        }

        isRefreshView = true

        btn_gift.visibility = View.VISIBLE
        call_xfk_ic.visibility = View.VISIBLE

        layout_accept.visibility = View.VISIBLE
        Log.i("initData", "refreshAcceptView")
        btn_hang2.visibility = View.VISIBLE

        if (callType == 3 || callType == 4) {
            // Match calls (3 and 4) also post a matcheve event.
            EventBus.getDefault().post(matcheve())
        }

        layout_msg_area.setOnClickListener(RefreshAcceptView1)

        if (!userAvatar.isNullOrEmpty()) {
            ImageLoader.loadCircle(this, userAvatar, iv_anchor_avatar)
            tv_anchor_nick.text = userNick
        }

        val info = ChatInfo()
        info.chatName = CacheData.mNick
        info.id = userId //用对方的id来创建一个会话
        //初始化消息发送
        sendInput.setOnClickListener {
            // Each send first compares the user's money with the text price from AppUtils. When
            // the money is lower, the recharge dialog opens and nothing is sent.
            if (AppUtils.getMyMoney(this) < AppUtils.getTextPri(this)) {

                DialogUtil.showRechargeDialog()
            } else {
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    val respondMsg = GroupMsg(
                            CacheData.mUserId.toString(),
                            userId,
                            CacheData.mNick,
                            CacheData.mAvatar,
                            etInput.text.toString(),
                            0,
                            CacheData.mUserLv,
                            CacheData.mUserAvatarLv,
                            0,
                            0
                    )
                    val msg = Msg(1, respondMsg)
                    val g = Gson()
                    g.toJson(msg)
                    // chatsend reads etInput during this post, before the clear below. The local
                    // line is then added straight away without waiting for the server reply.
                    EventBus.getDefault().post(chat_send())
                    messageData.add(
                            MessageBean(
                                    CacheData.mUserId.toString(),
                                    CacheData.mNick,
                                    etInput.getText().toString(),
                                    mLv,
                                    mAvatarLv,
                                    false,
                                    0,
                                    false,
                                    1
                                    , System.currentTimeMillis()
                            )
                    )
                    messageAdapter?.notifyDataSetChanged()
                    lv_message.scrollToPosition(messageData.size - 1)
                    etInput.text.clear()
                }
            }
        }

        //初始化消息列表
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
        // The listener is registered here, so IM messages reach this screen only after the
        // connected view is built. The adapter wraps the same messageData list that earlier
        // callbacks filled.
        messageAdapter = MsgAdapter(messageData)
        lv_message.layoutManager = LinearLayoutManager(lv_message.context, LinearLayoutManager.VERTICAL, false)
        lv_message.adapter = messageAdapter
        lv_message.setHasFixedSize(true)

        v_hide.setOnClickListener {
            mSoftManager.hideKeyboard(etInput)
        }

        btn_gift.setOnClickListener(RefreshAcceptClickListener(this))
        mGiftUtils.initGiftListener(gift_content, this)
        // Delay 0 and period 1000 ms mean the first tick runs at once, so the shown time reads 1
        // second immediately and then rises by one each second.
        mTimer.schedule(mTimerTask, 0, 1000)
        if (isFollow)
            iv_follow.visibility = View.GONE
        // Flips isFrontCamera on each tap, so a later openCamera uses the same facing.
        btn_change_camera.setOnClickListener {
            //切换前置和后置摄像头
            isFrontCamera = !isFrontCamera
            App.sCall().switchCamera(isFrontCamera)
        }
        iv_follow.setOnClickListener {
            mPresenter.followUser(Follow(CacheData.mUserId, mutableListOf(AppUtils.toLong(userId))))
        }
        iv_anchor_avatar.setOnClickListener(RefreshAcceptView8)
        // Voice calls show the peer's avatar and nick on the left and hide the video name and time
        // row. Their own hang-up icon opens the same confirmation dialog.
        if (callType == 1 || callType == 3) {
            ImageLoader.load(this, userAvatar, iv_left_avatar)
            tv_left_nick.text = userNick
            tv_anchor_nick.visibility = View.GONE
            layout_time.visibility = View.GONE
            iv_hang_sound.setOnClickListener {
                mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this as ExitRoomListener)
            }
        }
        // The call game panel is set up for callType 2 only, not for 4.
        if (callType == 2) {
            CallGame.getInstance().init(gameCallParent, messageAdapter, messageData, lv_message, AppUtil.toLong(userId))
        }

    }

    /**
     * Ends the call from any state and always closes the screen. Once the call is answered, it
     * hangs up in the SDK with the counted seconds and sends a disconnect with hangUpType 1, which
     * may open the end page. Before answering, it falls back to actionReject(7), which returns at
     * once if a reject already ran.
     */
    override fun sureExitRoom() {
        val closeState = if (callType == 1 || callType == 3) {
            1
        } else {
            2
        }

        if (isanswer2) {
            CacheData.isanswer = false
            CacheData.iswindow = false

            LogUtil.logLogic("视频通话流程_挂断4")
            App.sCall().hangup(userId, consumeTime, closeState)
            LogUtil.d("挂断电话请求")
            if (callType == 3 || callType == 4) {
                hangUp(closeState, CacheData.order_matchid, 1)
            } else {
                hangUp(closeState, "", 1)
            }
        } else {
            actionReject(7)
        }
        back()
    }

    /**
     * Sends a follow request for the given id rather than the current peer.
     */
    override fun followOther(userId: Long) {
        mPresenter.followUser(Follow(CacheData.mUserId, mutableListOf(userId)))
    }

    /**
     * Shows the input row and its tap-catcher and opens the keyboard; keyBoardHide hides both
     * again.
     */
    private fun showChat() {
        layout_send_msg.visibility = View.VISIBLE
        v_hide.visibility = View.VISIBLE
        layout_send_msg.requestFocus()
        mSoftManager.showKeyboard(etInput)
    }

    /**
     * A non-empty roomSig.k, except on type 4, plays a preview clip through the video proxy, sized
     * to the full real display. Otherwise, for sex 1 with an image in roomSig.l, the image is
     * blurred on a worker thread and handed back through a runnable on the UI thread, and the
     * preview clip is hidden.
     */
    override fun getCallInfoSuccess(roomSig: RoomSig) {
        LogUtil.logLogic("${TAG}请求房间数据成功--$roomSig")
        str_roomid = roomSig.j
        room_id = roomSig.m
        if (roomSig.k != null && roomSig.k != "") {
            if (callType != 4) {
                answer_VideoView.visibility = View.VISIBLE
                //视频
                val proxy = MyVideoManager.getInstance().getProxy(this)
                if (proxy != null) {
                    val proxyUrl = proxy.getProxyUrl(DataUtil.getSourceDomain(ZyBaseAgent.getApplication()) + roomSig.k)
                    val point = Point()
                    // getRealSize reports the whole display, including the system bars.
                    windowManager.defaultDisplay.getRealSize(point)
                    answer_VideoView.setVideoPath(proxyUrl)
                    answer_VideoView.setFixedSize(point.x, point.y)
                    answer_VideoView.setOnPreparedListener {
                    }
                }
            }
        } else {
            if (CacheData.mSex == 1) {
                if (roomSig.l != null) {
                Thread {
                    try {
                        soundBitmap = (sound_bg as GaoSiImageView).getBitmap(roomSig.l, 15f)
                        runOnUiThread(AnswerActivityCallInfoRunnable(this))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
                }
            }
            answer_VideoView.visibility = View.GONE
        }
        // Keys and levels are stored for connectSuccess and for the chat lines.
        keyMap = roomSig.a
        mLv = roomSig.b
        mAvatarLv = roomSig.c
        otherLv = roomSig.d
        otherAvatarLv = roomSig.e
        isFollow = roomSig.h

        // Pay role. If this user is roomSig.n, they earn roomSig.o diamonds a minute (payType 1).
        // If they are roomSig.i, they spend roomSig.f coins a minute (payType 2). Otherwise no
        // rate is shown, and the n check wins if both match.
        if (CacheData.mUserId == roomSig.n) {
            payType = 1
            payMoney = roomSig.o
            tv_minute_profit.visibility = View.VISIBLE
            connect_pay_remind.visibility = View.GONE
            tv_minute_profit.text = "接通后将收益" + payMoney + "钻石/分钟"
        } else if (CacheData.mUserId == roomSig.i) {
            payType = 2
            payMoney = roomSig.f
            tv_minute_profit.visibility = View.VISIBLE
            connect_pay_remind.visibility = View.GONE
            tv_minute_profit.text = "接通后将消耗" + payMoney + "金币/分钟"
        } else {
            payType = 0
            payMoney = 0
            connect_pay_remind.visibility = View.GONE
            tv_minute_profit.visibility = View.GONE
        }
    }

    /**
     * 获取礼物列表成功
     */
    override fun getGiftListSuccess(giftList: GiftList) {
        // Shows the gift dialog only while the weak context is still alive. The first dialog
        // returned is kept in mGiftDialog, and later lists open the dialog again without replacing
        // that reference.
        getWeakContext().get()?.let {
            if (mGiftDialog != null) {
                mDialogHelper.showGiftDialog(this, giftList, this, CacheData.mSex)
            } else {
                mGiftDialog = mDialogHelper.showGiftDialog(this, giftList, this, CacheData.mSex)
            }
        }
    }

    override fun sendImMessageV2Success(userVideoInfo: LiveAct) {
        showToast(this, "扣费成功")
    }

    /**
     * Runs once the server confirms a gift from clickGift. Levels are updated, and a GiftMsg with
     * the chosen gift, count and cost is wrapped as Msg type 3. It is sent to the peer through
     * App.sCall().sendGift and shown locally through dealGiftMsg, which accepts it because the
     * sender is this user. A gift with e == 2 closes the gift dialog, and a non-empty gold.g adds
     * a notice line.
     */
    override fun sendGiftSuccess(gold: Gold) {
        Log.e("chatsendgift", gold.toString())
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        val giftbean = GiftMsg(
            giftItem!!.a, giftItem!!.c, giftCount,
            CacheData.mUserId.toString(), CacheData.mAvatar, "", "0",
            CacheData.mNick, giftItem!!.e, giftItem!!.f,
            CacheData.mUserLv,
            CacheData.mUserAvatarLv, giftItem!!.g, 0, 1,
            gold.e.toString(), userNick
        )
        val ext = Gson().toJson(Msg(3, giftbean))
        App.sCall().sendGift(userId, ext)
        dealGiftMsg(ext, 4)
        if (giftItem!!.e == 2) {
            mDialogHelper.dialog?.dismiss()
        }
        if (gold.g != null && gold.g != "") {
            messageData.add(
                MessageBean(
                    CacheData.mUserId.toString(),
                    "",
                    gold.g,
                    CacheData.mUserLv,
                    CacheData.mUserAvatarLv,
                    false,
                    0, false, 1,
                    System.currentTimeMillis()
                )
            )
            messageAdapter?.notifyItemInserted(messageData.size - 1)
        }
    }

    /**
     * Accessors for the two amounts used in the remote hang-up recharge check.
     */
    fun getVideomaney(): Int {
        return videomaney
    }

    fun setVideomaney(videomaney: Int) {
        this.videomaney = videomaney
    }

    fun getOthermaney(): Int {
        return othermaney
    }

    fun setOthermaney(othermaney: Int) {
        this.othermaney = othermaney
    }


    /**
     * 获取视频是是session信息成功
     */
    override fun getImPageInfoSuccess(userVideoInfo: impageinfo) {
        // Handles the page info reply, requested from initData and again after a recharge. It
        // stores the mix flag, gift warning, peer name and avatar, balance, videomaney and payer
        // id. It also queues the tip text p in messageData before the adapter exists.
        LogUtil.d(
            "混流开关：",
            userVideoInfo.mixedFlow.toString() + "--imPageInfo 数据= " + userVideoInfo
        )
        com.callenia.baselibrary.utils.CacheData.isMixVideo = userVideoInfo.mixedFlow
        forbidSendGift =
            userVideoInfo.isPayWarn
        callReportTime = userVideoInfo.callReportTime
        userNick = userVideoInfo.tName
        userAvatar = userVideoInfo.z
        CacheData.mUserBalance = userVideoInfo.f
        videomaney = userVideoInfo.y.toInt()
        Constants.mPayUserId = userVideoInfo.payUserId
        findViewById<TextView>(R.id.tv_nick).text =
            userVideoInfo.tName
        findViewById<TextView>(R.id.tv_nick2).text =
            userVideoInfo.tName
        Log.e("userpp", userVideoInfo.p)

        messageData.add(
            MessageBean(
                CacheData.mUserId.toString(),
                "",
                userVideoInfo.p,
                CacheData.mUserLv,
                CacheData.mUserAvatarLv,
                false,
                0, false, 1,
                System.currentTimeMillis()
            )
        )

        // For sex 0, the peer's location text fills every location slot; for other values, those
        // slots are hidden.
        if (CacheData.mSex == 0) {
            findViewById<LinearLayout>(R.id.answer_dinwei_lin).visibility = View.VISIBLE
            findViewById<TextView>(R.id.answer_dinwei_text).text = userVideoInfo.l
            findViewById<LinearLayout>(R.id.answer_dinwei_lin2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.answer_dinwei_text2).text = userVideoInfo.l
            findViewById<TextView>(R.id.answer_dinwei_text3).text = userVideoInfo.l
            findViewById<TextView>(R.id.sound_dinwei).text = userVideoInfo.l
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.GONE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin3).visibility = View.GONE
        }
        Log.e("callaa", userVideoInfo.d.toString())

        Log.e("callaa", userVideoInfo.e.toString())
        // Voice calls use rate d and video calls rate e for both gold and othermaney; a voice call
        // with d = 60 sets othermaney to 60.
        if (callType == 1 || callType == 3) {
            gold = userVideoInfo.d
            findViewById<TextView>(R.id.answer_text_type).text = "邀请你进行语音通话"
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.answer_dinwei_lin2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin3).visibility = View.GONE
            findViewById<TextView>(R.id.invitedCallType).text = "邀请你进行语音通话"
            othermaney = userVideoInfo.d.toInt()
        } else {
            gold = userVideoInfo.e
            findViewById<TextView>(R.id.answer_text_type).text = "邀请你进行视频通话"
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.GONE
            findViewById<TextView>(R.id.invitedCallType).text = "邀请你进行视频通话"
            othermaney = userVideoInfo.e.toInt()
        }
        // Sex 0 also gets a ringing sound dialog: showCallSound3 for video and showCallSound2 for
        // voice.
        if (CacheData.mSex == 0) {
            if (callType == 2 || callType == 4) {
                mDialogHelper.showCallSound3(this)
            } else {
                mDialogHelper.showCallSound2(this)
            }
        }

        // The avatar is loaded into the layout that matches the call type.
        if (callType == 1 || callType == 3) {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
            ImageLoader.load(this, userAvatar, findViewById<CircleOrCardImageView>(R.id.iv_avatar))
        } else {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.VISIBLE
            ImageLoader.load(this, userAvatar, findViewById<CircleOrCardImageView>(R.id.iv_avatar2))
        }
        // A non-empty risk tip is queued as another notice line.
        if (userVideoInfo.riskTip != null && userVideoInfo.riskTip != "") {
            messageData.add(
                MessageBean(
                    CacheData.mUserId.toString(),
                    "",
                    userVideoInfo.riskTip!!,
                    CacheData.mUserLv,
                    CacheData.mUserAvatarLv,
                    false,
                    0, false, 1,
                    System.currentTimeMillis()
                )
            )
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Code 99 is ignored, and code 6 opens a one-button dialog whose confirm dismisses it. Every
     * other code goes to SettingUtil.dealWithError.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        when (code) {
            99 -> {
            }
            6 -> {
                if (msg.contains("单个")) {
                    val style = SpannableString(msg)
                    val redSpan = ForegroundColorSpan(0xFF0000)
                    style.setSpan(redSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    style.setSpan(redSpan, 3, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    mDialogHelper.showgiftgoldDialog(
                        this,
                        style.toString(),
                        "好的",
                        object : LiveRoomListener {
                            override fun openLiveRed() {
                                mDialogHelper.dialog?.dismiss()
                            }

                            override fun exitLiveRoom() {

                            }

                        })
                } else {
                    mDialogHelper.showgiftgoldDialog(
                        this,
                        msg,
                        "好的",
                        object : LiveRoomListener {
                            override fun openLiveRed() {
                                mDialogHelper.dialog?.dismiss()
                            }

                            override fun exitLiveRoom() {

                            }

                        })
                }
            }
            else -> SettingUtil.dealWithError(code, msgCode, this, msg)
        }

    }

    /**
     * Code 5 rejects with type 4, code 1 rejects with type 5, and code 6 opens the one-button
     * dialog. Every code, including those, also shows msg as a toast.
     */
    override fun showError2(code: Int, msg: String) {
        Log.e("notifyAccept", "" + code)
        if (code == 5) {
            actionReject(4)
        } else if (code == 1) {
            actionReject(5)
        } else if (code == 6) {
            if (msg.contains("单个")) {
                val style = SpannableString(msg)
                val redSpan = ForegroundColorSpan(0xFF0000)
                style.setSpan(redSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                style.setSpan(redSpan, 3, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                mDialogHelper.showgiftgoldDialog(this, style.toString(), "好的", object : LiveRoomListener {
                    override fun openLiveRed() {
                        mDialogHelper.dialog?.dismiss()
                    }

                    override fun exitLiveRoom() {

                    }

                })
            } else {
                mDialogHelper.showgiftgoldDialog(this, msg, "好的", object : LiveRoomListener {
                    override fun openLiveRed() {
                        mDialogHelper.dialog?.dismiss()
                    }

                    override fun exitLiveRoom() {

                    }

                })
            }
        }
        showToast(this, msg)
    }

    /**
     * A path containing ".png" goes straight into the reward list. Any other path first plays its
     * SVGA animation from the URL and then joins the list under a PNG name. replace swaps every
     * "svga", so "g/svga/7.svga" becomes "g/png/7.png".
     */
    private fun receiveGiftMsgSuccess(giftItem: SendGiftBean) {
        Log.e("answergift", "展示礼物" + giftItem.giftImg)
        if (giftItem.giftImg.indexOf(".png", 0, false) != -1) {
            findViewById<RewardLayout>(R.id.gift_content).put(giftItem)
        } else {
            loadAnimation(giftItem.giftImg)
            giftItem.giftImg = giftItem.giftImg.replace("svga", "png", false)
            findViewById<RewardLayout>(R.id.gift_content).put(giftItem)
        }

    }

    /**
     * Remembers the gift and count for sendGiftSuccess and sends one "id:count" entry to the peer,
     * for example "15:3" for three of gift 15.
     */
    override fun clickGift(position: Int, giftItem: GiftItem, giftCount: Int) {
        this.giftCount = giftCount
        this.giftItem = giftItem

        val gifts: MutableList<String> = ArrayList()
        gifts.add(giftItem.a.toString() + ":" + giftCount)
        mPresenter3.sendGift(SendGift(CacheData.mUserId, gifts, AppUtils.toLong(userId), 1))
    }

    /**
     * 接受消息
     *
     */
    private fun receiveMsgSuccess(data: MessageBean) {
        // Appends a line, refreshes the whole list and scrolls to the new line.
        messageData.add(data)
        messageAdapter?.notifyDataSetChanged()
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).scrollToPosition(messageData.size - 1)
    }

    /**
     * 关注成功
     *
     */
    override fun followSuccess() {
        findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
    }

    /**
     * Back never closes the screen directly, because super is not called: video calls ask for
     * confirmation and voice calls ignore the key.
     */
    override fun onBackPressed() {
        if (callType == 2 || callType == 4) {


            mDialogHelper.showCloseOneToOneRoom(
                this,
                "缘分不易，确定要挂断吗？",
                "留下",
                "去意已决", this
            )

        }
    }

    /**
     * 加载。svga
     */
    private fun loadAnimation(str: String) {
        // Decodes the SVGA file from the URL through the shared parser and plays it once in
        // animationView2 on completion. A malformed URL is caught, and decode errors are ignored.
        try {
            SVGAParser.shareParser().init(this)
            SVGAParser.shareParser().decodeFromURL(
                URL(str),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        Log.d("##", "## FromNetworkActivity load onComplete")
                        findViewById<SVGAImageView>(R.id.animationView2).videoItem = videoItem
                        findViewById<SVGAImageView>(R.id.animationView2).loops = 1  //设置循环次数 0表示无限次
                        findViewById<SVGAImageView>(R.id.animationView2).startAnimation() //开始播放 不调用播放不了哦
                    }

                    override fun onError() {
                    }
                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * 截图显示
     */
    private fun screenshot(filePath: String) {

        // Starts screenshotTask in GlobalScope without waiting for it; the bitmap check below runs
        // right away and only logs.
        GlobalScope.launch {
            screenshotTask(this@AnswerActivity, filePath)
        }

        if (findViewById<MyTxCloudView>(R.id.default_other_view).videoView.bitmap != null) {
            Log.e("filepath1", "1111111")
        }
    }

    /**
     * Voice calls open the voice float starting at the current second; video calls open the video
     * float with the call type and peer id. Both set showFloat, which onResume uses to restore the
     * call.
     */
    private fun showFloatView() { //开启悬浮窗

        if (callType != 2 && callType != 4) {
            CacheData.iswindow = true
            showFloat = true
            VoiceFloatManager.show(this, second, false)
        } else {
            CacheData.iswindow = true
            showFloat = true
            VideoFloatManager.show(this, this, callType, AppUtil.toLong(userId), false, false)
        }

    }

    /**
     * Returns true only on API 23 and above when overlays are not allowed, after opening the
     * overlay settings with request code 122; onActivityResult here acts only on code 11. A false
     * return means the caller may show a floating window now.
     */
    fun requestOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断是否已授予权限
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + this.packageName)
                )
                startActivityForResult(intent, 122) //申请权限
                return true
            }
        }
        return false
    }

    /**
     * Scans up to 100 running tasks and moves the first one whose top activity belongs to this
     * package to the front.
     */
    fun setTopApp(context: Context) { //将按下home按钮之后退出到后台的app置顶
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskInfos = activityManager.getRunningTasks(100)
        if (taskInfos != null) {
            for (taskInfo in taskInfos) {
                if (taskInfo.topActivity != null) { //找到当前上顶端的app
                    if (taskInfo.topActivity!!.packageName == context.packageName) { //将其置顶
                        activityManager.moveTaskToFront(taskInfo.id, 0)
                        break
                    }
                }
            }
        }
    }

    /**
     * When another call event arrives, the full exit runs if this call was marked as answered;
     * otherwise the screen just closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: laidian) {
        if (CacheData.isanswer) {

            sureExitRoom()

        } else {
            back()
        }
    }


    //保存生成的图片；
    fun saveBitmap(name: String?, bm: Bitmap, mContext: Context): String {
        // Writes the bitmap as JPEG at quality 80 into images/ under the app's files folder and
        // returns the absolute path. When the folder cannot be created or writing throws, the
        // returned path keeps its initial value.
        Log.d("Save Bitmap", "Ready to save picture")
        var filePath: String = ""
        val targetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=" + targetPath)
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val saveFile = File(targetPath, name)
            try {
                val saveImgOut = FileOutputStream(saveFile)
                // compress - 压缩的意思
                bm.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut)
                //存储完成后关闭输出流
                saveImgOut.flush()
                saveImgOut.close()
                filePath = saveFile.absolutePath

            } catch (e: IOException) {
                e.printStackTrace()

            }

        }

        return filePath
    }

    /**
     * Returns true when the folder already exists or mkdirs created it.
     */
    fun fileIsExist(fileName: String?): Boolean {
        val file = File(fileName)
        if (!file.exists()) {
            //如果文件夹不存在，则进行创建
            return file.mkdirs()//创建文件夹

        }
        return true
    }

    /**
     * Request code 11 refetches page info for Constants.userCallId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            LogUtil.logLogic("getImPageInfo onActivityResult")
            mPresenter3.getImPageInfo(
                QuickTipsRequest(
                    CacheData.mUserId,
                    Constants.userCallId
                )
            )

        }
    }


    /**
     * Returns the default display of the given activity's window manager.
     */
    fun getDisplay(activity: Activity): Display {
        return activity.windowManager.defaultDisplay
    }

    /**
     * 来电消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        // Action 8 runs the full exit. Actions 2, 4, 5 and 6 clear the answer and window flags and
        // close without any server request. Other actions are ignored.
        var calling = event.actionType
        LogUtil.logLogic("来电消息处理 answer:$calling")
        when (calling) {
            8 -> {//取消
                sureExitRoom()

            }

            2, 4, 5, 6 -> {//占线
                CacheData.isanswer = false
                CacheData.iswindow = false
                back()


            }
        }
    }


    /**
     * 音视频状态事件
     *
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUnreadNum(event: VideoStart) {
        // Dispatches on isFinish. 0 with a user id builds the connected view, and 2 is the peer
        // hanging up. 100 and 101 carry a gift string or a game type in event.userId, 6 hides the
        // peer view, and 4 and 5 do nothing.
        LogUtil.logLogic("音视频消息_updateUnreadNum:" + event.isFinish)
        if (!TextUtils.isEmpty(event.userId) && event.isFinish == 0) {
            Log.i("HomeActivityAndAnswer", "callType=" + callType)
            if (callType == 2 || callType == 4) {
                findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE
            }
            Log.i("HomeActivity", "拉取画面")
            refreshAcceptView()

        } else if (event.isFinish == 2) {//对方挂断电话
            // isOver lets this branch run once.
            if (isOver) return
            LogUtil.d(
                "对方已经挂断电话哦：${CacheData.mUserId} ${
                    AppUtils.toLong(
                        userId
                    )
                } $callType"
            )
            isOver = true
            // hangUpType 1 lets gotoVideoEndAt decide on the end page before back() closes this
            // screen.
            hangUp(
                if (callType == 3 || callType == 1) 1 else 2,
                if (callType != 3 && callType != 4) "" else CacheData.order_matchid,
                1
            ) //挂断
            //先判断余额是否够一分钟的费率 余额是否小于其费率的总和
            // The recharge dialog opens for the payer when the other side's rate exceeds balance
            // plus videomaney, e.g. rate 60 against 30 + 20 = 50 shows it. Otherwise the end
            // toast shows. Both leave the screen.
            if (CacheData.mUserId == Constants.mPayUserId && othermaney > (CacheData.mUserBalance + videomaney)) {
                //余额不足 弹出充值弹窗 否则弹出toast提示
                DialogUtil.showRechargeDialog()
            } else {
                showToast(this, this, "通话结束")
            }
            CacheData.isanswer = false
            CacheData.iswindow = false
            back()
        } else if (event.isFinish == 4) {//用户同意通话

        } else if (event.isFinish == 5) {//用户拒绝通话

        } else if (event.isFinish == 100) {// 礼物的消息处理
            dealGiftMsg(event.userId, 1)

        } else if (event.isFinish == 6) {// 男的端的接听了
            findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.GONE
        } else if (event.isFinish == 101) //游戏内容
            CallGame.getInstance().receivedGameMsg(
                messageAdapter,
                messageData,
                findViewById<MaxHeightRecyclerView>(R.id.lv_message),
                AppUtil.toInt(event.userId),
                AppUtil.toLong(userId)
            )
    }

    /**
     * 设置打开状态 关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSexEvent(event: EventSex) {
        // Ignores events whose sender id, as a string, differs from the current peer. Otherwise it
        // stores the state, tells the video float, and adds or removes the overlay in the peer
        // view, creating the overlay on first use.
        val isOpen = event.isOpen
        val fromUserId = event.fromUserId
        LogUtil.logLogic("获取设置的消息信息 接收：" + fromUserId + "_" + userId + " isOpen:" + isOpen)
        if (AppUtil.toString(fromUserId) != userId) return
        isOpenSex = isOpen
        VideoFloatManager.updateSex(this, isOpen)
        if (isOpenSex) {
            if (sexBgView1 == null) {
                // 初始化并添加一个背景布局
                val inflater = LayoutInflater.from(this)
                sexBgView1 = inflater.inflate(R.layout.sex_remind_layout, null)
            }
            findViewById<MyTxCloudView>(R.id.default_other_view).removeView(sexBgView1)
            findViewById<MyTxCloudView>(R.id.default_other_view).addView(sexBgView1)
        } else {
            if (sexBgView1 != null) findViewById<MyTxCloudView>(R.id.default_other_view).removeView(sexBgView1)
        }
    }

    /**
     * 挂断
     */
    fun hangUp(callType: Int, matchId: String, hangUpType: Int) {
        // Sends the disconnect request with the given type and match id, then asks gotoVideoEndAt
        // about the end page. sureExitRoom and the remote hang-up pass hangUpType 1; actionReject
        // passes 0.
        mPresenter2.disconnectCall(
            VideoCall(
                CacheData.mUserId,
                AppUtils.toLong(userId),
                callType,
                matchId
            )
        )
        gotoVideoEndAt(hangUpType) //是否挂断页面
    }

    /**
     * 取消
     */
    fun cancelCall(callType: Int, matchId: String) {
        // Cancel request for a call that was never answered; it does not touch the end page.
        mPresenter2.getcancelCall(
            VideoCall(
                CacheData.mUserId,
                AppUtils.toLong(userId),
                callType,
                matchId
            )
        )
    }


    /**
     * 视频通话挂断后判断是否跳转结束页
     */
    fun gotoVideoEndAt(hangUpType: Int) {
        // The end page is considered only for hangUpType 1, sex 0, a video call (2 or 4) that
        // lasted at least one tick, and no attempt in the last 2000 ms, so two calls 500 ms apart
        // act once. Constants.isHangUp then chooses between activelyHangUp and opening the end
        // page directly.
        LogUtil.d(
            TAG,
            "挂断类型= ${hangUpType}--性别= ${CacheData.mSex}--通话时长= ${Constants.callLength}--房间ID= ${room_id}--通话类型= ${callType}--ishangUp= ${Constants.isHangUp}"
        )
        if (hangUpType == 1 && CacheData.mSex == 0) {
            if (callType == 2 || callType == 4) {
                if (Constants.callLength > 0) {
                    if (System.currentTimeMillis() - toEndAtTime > 2000 ){



                        toEndAtTime =  System.currentTimeMillis()
                        LogUtil.d(TAG, "挂断--当前时间--${toEndAtTime}")
                        if (Constants.isHangUp) {
                            activelyHangUp()

                        } else {
                            LogUtil.d(TAG, "挂断--女的不主动挂断--")
                            MFGT.gotoVideoEndAt(this,room_id)
                            Constants.isHangUp = false
                        }
                    }

                }
            }
        }
    }

    /**
     * When no minimum length is cached (videoTime 0 or less), the user info is fetched and
     * limitSecond cached before jumpToVideoEnd runs. A failed or empty fetch only logs, so
     * isHangUp stays set.
     */
    fun activelyHangUp() {
        if (CacheData.videoTime <= 0) {
            RequestUserInfo.getInstance()
                .request(this, CacheData.mUserId, object : RequestCallback {
                    override fun onSuccess(
                        any: Any?,
                        msg: String?,
                        code: Int,
                        how: Int
                    ) {
                        LogUtil.d(TAG, "主动挂断时间<0获取成功--obj= $any")
                        if (any == null) return
                        var userInfo: UserInfo = (any as UserInfo)
                        CacheData.videoTime = userInfo.limitSecond
                        jumpToVideoEnd()
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int,
                        how: Int
                    ) {
                        LogUtil.d(TAG, "主动挂断时间<0获取失败--msg= $msg--code= $code")
                    }
                })
        } else {
            jumpToVideoEnd()
        }
    }


    /**
     * Opens the end page only when the call lasted at least videoTime seconds: 45 against 60 opens
     * nothing, while 60 against 60 does. isHangUp is cleared either way.
     */
    fun jumpToVideoEnd() {
        LogUtil.d(TAG, "挂断--女的主动挂断--")
        if (Constants.callLength >= CacheData.videoTime) {
            LogUtil.d(TAG, "挂断--满足条件跳转结束页--videoTime= ${CacheData.videoTime}")
            MFGT.gotoVideoEndAt(this, room_id)
        }
        Constants.isHangUp = false
    }


    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.activity_answer
    }

    //送礼成功后更新等级，并在本地展示礼物消息
    fun sendGiftSuccess2(gold: Gold, gift: Gift) {
        // Unlike sendGiftSuccess, the gift comes from the argument, the count is always 1 and
        // msgTo is the peer. Nothing is sent through App.sCall(), and display goes through
        // dealGiftMsg2.
        IMNLog.e("上报礼物状态：成功6")
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b

        IMNLog.e("上报礼物状态：成功7")
        val msg =
            GiftMsg(
                gift.a,//giftId
                gift.c,//giftName
                1,  //giftType,
                CacheData.mUserId.toString(), //msgFrom,
                CacheData.mAvatar, //senderLog,
                userId.toString(),  //msgTo,
                "0", //roomId,
                CacheData.mNick,  //senderName,
                gift.e,  //priceType,
                gift.f,  //priceReal,
                CacheData.mUserLv,  //userLv,
                CacheData.mUserAvatarLv,  //userAvatarLv,
                gift.g, // giftIdentify
                0,  // special,
                1,  //giftNum = 1,
                gold.e.toString() + "",  //amountCost
                userNick //nick

            )
        IMNLog.e("上报礼物状态：成功8")
        val json = Gson().toJson(Msg(3, msg))
        IMNLog.e("上报礼物状态：成功9")
        dealGiftMsg2(json, 3)
        IMNLog.e("上报礼物状态：成功10")
        if (gold.g != null && gold.g != "") {
            messageData.add(
                MessageBean(
                    CacheData.mUserId.toString(),
                    "",
                    gold.g,
                    CacheData.mUserLv,
                    CacheData.mUserAvatarLv,
                    false, 0, false, 1, System.currentTimeMillis()
                )
            )
            messageAdapter?.notifyItemInserted(messageData.size - 1)
        }
    }

    /**
     * Same parse, sender filter and URL rule as dealGiftMsg. The gift goes straight into the
     * reward list without an SVGA animation, and the chat line carries this user's id.
     */
    private fun dealGiftMsg2(msgData: String, dataId: Int) {
        val giftData = AppUtil.parseGift(msgData) ?: return
        if (AppUtils.toLong(giftData.senderId) != AppUtils.toLong(userId) && AppUtils.toLong(giftData.senderId) != CacheData.mUserId) {
            return
        }
        var giftUrl = ""
        giftUrl = if (giftData.giftType == 2) {
            giftData.giftUrl + giftData.giftId + ".svga"
        } else {
            giftData.giftUrl + giftData.giftId + ".png"
        }
        Log.i("收到礼物", "拨打方收到礼物giftImg = $dataId")
        val sendGiftBean =
            SendGiftBean(
                giftData.senderLog, giftData.senderId.toLong(), giftData.giftId, giftData.senderName, giftData.giftName, giftUrl,
                3000L,
                giftData.key,
                giftData.userInLiveType,
                userNick
            )
        if (giftData.giftNum == 0) giftData.giftNum = 1
        val messageBean = MessageBean(
            CacheData.mUserId.toString(),
            giftData.senderName, App.context.getString(R.string.tv_sended_gift) + giftData.giftName + " x" + giftData.giftNum, giftData.userLv, giftData.userAvatarLv,
            true,
            0,
            false,
            2, System.currentTimeMillis()
        )
        sendGiftBean.setTheSendGiftSize(giftData.giftNum)
        (findViewById<View>(R.id.gift_content) as RewardLayout).put(sendGiftBean as GiftIdentify)
        receiveMsgSuccess(messageBean)
    }

    /**
     * The call's one-second tick: mTimerTask, scheduled on mTimer by refreshAcceptView and
     * cancelled with mTimer in onDestroy.
     */
    class CallTimerTask(private val activity: AnswerActivity) : TimerTask() {
        /**
         * Runs on the Timer thread and does all its work on the UI thread. Each tick adds one to
         * second, copies it into consumeTime and Constants.callLength (which gotoVideoEndAt and
         * jumpToVideoEnd compare), and marks the call as communicating. Voice calls update
         * tv_sound_time and, while floating, the voice float; video calls update tv_time.
         */
        override fun run() {
            activity.runOnUiThread {
                activity.second += 1
                VideoFloatManager.checkBgToFront(activity, 2)
                LogUtil.logLogic("正在通话中：" + activity.second + "_" + PageManager.isAppFront())
                Constants.isCommunication = true
                activity.consumeTime = activity.second
                Constants.callLength = activity.second
                if (activity.callType == 1 || activity.callType == 3) { // 语音通话
                    if (activity.showFloat) {
                        VoiceFloatManager.updateTime(activity.second)
                    }
                    val tvSoundTime = activity.findViewById<TextView>(R.id.tv_sound_time)
                    tvSoundTime.text = activity.mGiftUtils.formatTime(activity.second)
                } else { // 视频通话
                    val tvTime = activity.findViewById<TextView>(R.id.tv_time)
                    tvTime.text = activity.mGiftUtils.formatTime(activity.second)
                }
            }
        }
    }
}
