package zyxd.fish.live.ui.activity

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import com.callenia.baselibrary.bean.Gift
import com.callenia.baselibrary.bean.GiftMsg
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.Msg
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.widget.GiftIdentify
import com.callenia.baselibrary.widget.RewardLayout
import com.callenia.baselibrary.widget.SendGiftBean
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask
import zyxd.fish.imnewlib.util.IMNLog
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.mvp.presenter.AcceptPresenter
import zyxd.fish.live.mvp.presenter.ChatEndPresenter
import zyxd.fish.live.mvp.presenter.ChatPresenter
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.DialogHelper2
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.GiftUtils
import zyxd.fish.live.utils.SoftManager

/**
 * 接听页面
 */
class AnswerActivity : BaseActivity(), AcceptContract.View,
    ChatEndContract.View, ChatContract.View, GiftClickCallBack {

    lateinit var userId: String
    lateinit var userNick: String
    private var mLv = 0
    private var mAvatarLv = 0

    /**
     * 接收消息列表
     */
    private lateinit var messageData: MutableList<MessageBean>

    private val mPresenter: AcceptPresenter by lazy { AcceptPresenter(this) }
    private val mPresenter2: ChatEndPresenter by lazy { ChatEndPresenter(this) }
    private val mPresenter3: ChatPresenter by lazy { ChatPresenter(this) }

    /**
     * 礼物
     */
    private val mGiftUtils by lazy {
        GiftUtils(
            this,
            this
        )
    }
    private val mTimer by lazy { Timer() }
    /**
     * The task runs on the Timer's own thread, not the main thread. Because of lazy there is one
     * instance, and a TimerTask can be scheduled only once.
     */
    private val mTimerTask: TimerTask by lazy {
        object : TimerTask() {
            override fun run() {
                mGiftUtils.update()
            }
        }
    }
    private val mSoftManager: SoftManager by lazy { SoftManager() }
    /**
     * The ringing player loops until stopped, while mEndPlayer below plays once.
     */
    private val mPlayer by lazy {
        MediaPlayer().apply {
            reset()
            setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            isLooping = true
        }
    }
    private val mEndPlayer by lazy {
        MediaPlayer().apply {
            reset()
            setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            isLooping = false
        }
    }
    private val mDialogHelper by lazy {
        DialogHelper2(this)
    }
    private val mDialogHelper2 by lazy {
        DialogHelper(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_answer
    }

    //送礼成功后更新等级，并在本地展示礼物消息
    fun sendGiftSuccess2(gold: Gold, gift: Gift) {
        IMNLog.e("上报礼物状态：成功6")
        // The cached levels are updated first because the GiftMsg built below reads
        // CacheData.mUserLv and mUserAvatarLv.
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
        // The gift is wrapped as a type 3 Msg and turned into JSON, then parsed back by
        // dealGiftMsg2, so a gift sent from here is shown through the same path as a received one.
        val json = Gson().toJson(Msg(3, msg))
        IMNLog.e("上报礼物状态：成功9")
        dealGiftMsg2(json, 3)
        IMNLog.e("上报礼物状态：成功10")
        // The extra text line is added only when gold.g is neither null nor empty.
        if (gold.g != null && gold.g != "") {
            // messageData must be initialised before this call, or the lateinit access throws.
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
        }
    }

    private fun dealGiftMsg2(msgData: String, dataId: Int) {
        val giftData = AppUtil.parseGift(msgData) ?: return
        // Gifts whose sender is neither the peer (userId) nor the local user are dropped here,
        // before anything is shown.
        if (AppUtils.toLong(giftData.senderId) != AppUtils.toLong(userId) && AppUtils.toLong(giftData.senderId) != CacheData.mUserId) {
            return
        }
        var giftUrl = ""
        // Type 2 gifts load an .svga file and all others a .png; both names are built as giftUrl +
        // giftId.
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
        // A count of 0 is shown as 1, so the text reads "x1" and the layout is never given a size
        // of 0.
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
}
