package zyxd.fish.live.ui.activity

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.widget.MaxHeightRecyclerView
import com.callenia.baselibrary.widget.SendGiftBean
import com.tencent.imsdk.conversation.CallComing
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.mvp.presenter.AcceptPresenter
import zyxd.fish.live.mvp.presenter.ChatEndPresenter
import zyxd.fish.live.mvp.presenter.ChatPresenter
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.DialogHelper2
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.GiftUtils
import zyxd.fish.live.utils.SoftKeyBoardListener
import zyxd.fish.live.utils.SoftManager

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View, ChatContract.View,
    GiftClickCallBack {
    //标志符
    private val TAG = "AnswerActivity"
    var mwakelock: PowerManager.WakeLock? = null
    private var callType = 1
    private var isFollow = false
    private var consumeTime = 0
    private var giftItem: GiftItem? = null
    var isanswer2 = false
    private val mPresenter by lazy {
        AcceptPresenter()
    }
    private val mPresenter2 by lazy {
        ChatEndPresenter()
    }
    private val mPresenter3 by lazy {
        ChatPresenter()
    }

    var gold: Long = 0
    private var second = 0
    var isbigwindows = true
    private var soundBitmap: Bitmap? = null
    private var messageAdapter: MsgAdapter? = null
    private var callRecordId: Long = 0
    private var state = 1
    private var othermaney = 0
    private var videomaney = 0
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    private var mLv = 0
    private var mAvatarLv = 0
    private var otherLv = 0
    private var otherAvatarLv = 0
    private var callReportTime = 40
    private var keyMap = ""
    private var userId = ""
    private var firstPressedTime: Long = 0
    private var messageData: MutableList<MessageBean> = ArrayList()
    private var isOpenSex = false
    private var isclosevideo = false
    private var isvideo = false
    private var userNick = ""
    private var userAvatar = ""
    private var isAcceptCalling = false // 是否是通话中状态
    private var giftCount = 0
    private var sexBgView1: View? = null
    private var str_roomid = ""
    private var mGiftDialog: AlertDialog? = null
    private var room_id = ""
    private var isReject = false
    /**
     * 5 * 1000 = 5000.
     */
    private var JPvideo_time = 5 * 1000
    private var isOver = false
    private var showFloat = false
    private var forbidSendGift = false
    private var isRefreshView = false
    private var payMoney = 0
    private var payType = 0
    private var telephonyManager: TelephonyManager? = null
    private var toEndAtTime: Long = 0
    private var isSmall = true
    private var isOpenSpeaker = true
    private var isFrontCamera = true
    private var largeGift: MutableList<SendGiftBean> = ArrayList()
    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CCustomMessage(
            msgID: String?, sender: V2TIMUserInfo?,
            customData: ByteArray?
        ) {
            super.onRecvC2CCustomMessage(msgID, sender, customData)
            if (customData != null) {
                // The payload is decoded as UTF-8 and routed by substring, so a payload containing
                // both "chatGift" and "gameGifType" always takes the gift branch.
                val data = String(customData, Charsets.UTF_8)
                if (data.contains("chatGift")) {
                    val dataStr: String = data
                    val code = AppUtils.getJsonValue(dataStr, "videoGift")
                    dealGiftMsg(code, 2)
                } else {
                    if (data.contains("gameGifType")) {
                        // JSONObject throws JSONException if a payload with "gameGifType" is not a
                        // valid JSON object, which aborts this callback before the log line below.
                        val jsonObject = JSONObject(data)
                        // optInt yields 0 when "gameType" is missing or not numeric, so 0 is
                        // passed on rather than an error.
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

        override fun onRecvC2CTextMessage(msgID: String?, sender: V2TIMUserInfo?, text: String?) {
            super.onRecvC2CTextMessage(msgID, sender, text)
        }
    }
    private val mGiftUtils by lazy {
        GiftUtils()
    }
    private val mTimer by lazy {
        Timer()
    }
    private val mTimerTask: TimerTask by lazy {
        // A TimerTask instance can be scheduled only once, and lazy keeps a single one per
        // activity. run() executes on the Timer's own thread, not the main thread.
        object : TimerTask() {
            override fun run() {
                second++
            }
        }
    }
    private val mSoftManager by lazy {
        SoftManager(this).init()
    }
    private val mPlayer by lazy {
        // MediaPlayer.create returns null if the resource cannot be prepared. Being lazy, it is
        // created only on first access.
        MediaPlayer.create(this, R.raw.call)
    }
    private val mEndPlayer by lazy {
        MediaPlayer.create(this, R.raw.end)
    }
    private val mDialogHelper by lazy {
        DialogHelper2.getInstance()
    }
    private val mDialogHelper2 by lazy {
        DialogHelper.getInstance()
    }

    // 软键盘弹出时缩小消息列表高度，收起时恢复
    private val onSoftKeyBoardChangeListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {
            // With the keyboard up the message list is limited to 80, and keyBoardHide restores
            // 160.
            mSoftManager.dynamicChangeListViewH(80, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
        }

        override fun keyBoardHide(height: Int) {
            // The send box is hidden together with the keyboard so the input row never stays
            // visible on its own.
            findViewById<View>(R.id.v_hide).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.GONE
            mSoftManager.dynamicChangeListViewH(160, findViewById<MaxHeightRecyclerView>(R.id.lv_message))
        }
    }

    /**
     * Shared call flags are reset here so state left over from a previous call does not leak into
     * this one.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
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
        CacheDataUtils.setNotifyCallingInfo("")
        Constants.isCloseVideo = false
        // Inflated with a null parent, so layout params on the root of sex_remind_layout are
        // ignored until the view is added somewhere.
        sexBgView1 = LayoutInflater.from(this).inflate(R.layout.sex_remind_layout, null)
        LogUtil.logLogic("$TAG onCreate")
    }

    override fun onResume() {
        super.onResume()
        // These global flags mark a call screen as open and in front. onStop flips answerFront
        // back and sets callType to 2, while onResume sets it to 0.
        Constants.isOnCalling = true
        Constants.hasOpenCallActivity = true
        VideoFloatManager.hideFloat()
        IMAgent.callingType = 1
        IMAgent.isCalling = true
        CallComing.backgroundCallInfo = null
        Constants.callType = 0
        // After returning from the recharge page, the IM page info is fetched again for the
        // current call id.
        if (Constants.isVideoToRechargeDialog) {
            LogUtil.logLogic("从充值页面回来 onResume---getImPageInfo")
            mPresenter3.getImPageInfo(
                QuickTipsRequest(
                    CacheData.getMUserId(),
                    Constants.userCallId
                )
            )
        }
        // Ringing restarts only while the call is neither accepted nor returning from the float
        // window. stopRing comes first so a resume never stacks a second ring on one already
        // playing.
        if (!showFloat && !isAcceptCalling) {
            MyCallManager.getInstance().stopRing()
            MyCallManager.getInstance().playRing(this@AnswerActivity, 30)
        }
        Constants.answerFinish = false
        Constants.answerFront = true
        LogUtil.logLogic("$TAG onResume")
        if (showFloat) {
            CacheData.setIswindow(false)
            showFloat = false
            // The remote view is rebound only when callType is 2 or 4.
            if (callType == 2 || callType == 4) {
                findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.VISIBLE
                LogUtil.logLogic("获取设置的消息信息 接收 showFloat")
                // Stopping before starting detaches the remote stream from the float window's view
                // so it renders into this layout instead.
                App.sCall().stopRemoteView(userId)
                App.sCall().startRemoteView(userId, findViewById<MyTxCloudView>(R.id.default_other_view))
                if (isOpenSex) {
                    // The 500 ms delay lets the re-attached remote view settle before the reminder
                    // overlay is raised above it. If it ran earlier, the video could end up
                    // covering the overlay.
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

    override fun onStop() {
        super.onStop()
        Constants.answerFront = false
        Constants.callType = 2
        LogUtil.logLogic("$TAG onStop")
    }

}
