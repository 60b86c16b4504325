package zyxd.fish.live.ui.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.GiftMsg
import com.callenia.baselibrary.bean.Gold
import com.callenia.baselibrary.bean.LiveAct
import com.callenia.baselibrary.bean.Msg
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.RewardLayout
import com.callenia.baselibrary.widget.SendGiftBean
import com.google.gson.Gson
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.utils.CircleOrCardImageView
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.showToast

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View,
    ChatContract.View, GiftClickCallBack {
    /**
     * Exposed as a plain field so Java callers can read and write it directly.
     */
    @JvmField
    var userId: String? = null//对方id

    @JvmField
    var userNick: String? = null//对方昵称

    /**
     * Values 3 and 4 are also handled below: 3 as voice, 4 as video.
     */
    @JvmField
    var callType: Int = 1  //1音频 2视频
    private var userAvatar: String? = null//头像

    private lateinit var messageData: MutableList<MessageBean>
    private var videomaney = 0
    private var othermaney = 0
    private var gold: Long = 0
    private var giftItem: GiftItem? = null
    private var giftCount = 0  //礼物数量
    private var mGiftDialog: AlertDialog? = null
    private var forbidSendGift = false //禁止发送礼物
    private var callReportTime = 0
    private var mLv = 0
    private var mAvatarLv = 0

    /**
     * 获取礼物列表成功
     */
    override fun getGiftListSuccess(giftList: GiftList) {
        // If the weak reference is already cleared, no gift dialog is shown.
        weakContext.get()?.let {
            // Only the first dialog returned is kept in mGiftDialog. Later calls still show a
            // dialog but do not replace the stored one.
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

    override fun sendGiftSuccess(gold: Gold) {
        Log.e("chatsendgift", gold.toString())
        CacheData.mUserLv = gold.b
        CacheData.mUserAvatarLv = gold.c
        mAvatarLv = gold.c
        mLv = gold.b
        // giftItem and giftCount must be set before a send succeeds, or the !! below throws.
        // Levels are updated first so the message carries the new values.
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
        // Shows the same JSON locally that was sent to the peer, so both sides render one message.
        dealGiftMsg(ext, 4)
        // Gift type 2 closes the helper's current dialog after sending. Other types leave it open.
        if (giftItem!!.e == 2) {
            mDialogHelper.dialog?.dismiss()
        }
        // A system line is appended only when the reply text is neither null nor empty.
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
        }
    }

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
        LogUtil.d(
            "混流开关：",
            userVideoInfo.mixedFlow.toString() + "--imPageInfo 数据= " + userVideoInfo
        )
        // Written to the base library's CacheData, which is a different object from the app-level
        // CacheData used elsewhere here.
        com.callenia.baselibrary.utils.CacheData.mixVideo = userVideoInfo.mixedFlow
        // When set, isPayWarn marks gift sending as forbidden for this call.
        forbidSendGift =
            userVideoInfo.isPayWarn
        callReportTime = userVideoInfo.callReportTime
        userNick = userVideoInfo.tName
        userAvatar = userVideoInfo.z
        CacheData.mUserBalance = userVideoInfo.f
        // The value is converted with toInt, so any fraction or out-of-range value is cut off.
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

        // The location text from field l is shown only when mSex is 0. Otherwise every location
        // view is hidden.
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
        // Types 1 and 3 are voice. Every other value, including 2 and 4, takes the video branch
        // and its price e.
        if (callType == 1 || callType == 3) {
            gold = userVideoInfo.d
            findViewById<TextView>(R.id.answer_text_type).text = "邀请你进行语音通话"
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.VISIBLE

            // Runs after the mSex block, so for voice calls the second and third location rows
            // stay hidden for every user. The same call type also shows sound_dinwei above,
            // whatever mSex is.
            findViewById<LinearLayout>(R.id.answer_dinwei_lin2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.answer_dinwei_lin3).visibility = View.GONE
            findViewById<TextView>(R.id.invitedCallType).text = "邀请你进行语音通话"
            // The per-call price for the chosen type, stored as Int.
            othermaney = userVideoInfo.d.toInt()
        } else {
            gold = userVideoInfo.e
            findViewById<TextView>(R.id.answer_text_type).text = "邀请你进行视频通话"
            findViewById<TextView>(R.id.sound_dinwei).visibility = View.GONE
            findViewById<TextView>(R.id.invitedCallType).text = "邀请你进行视频通话"
            othermaney = userVideoInfo.e.toInt()
        }
        // Only users with mSex 0 hear a ring. The third sound is for types 2 and 4, the second for
        // all others.
        if (CacheData.mSex == 0) {
            if (callType == 2 || callType == 4) {
                mDialogHelper.showCallSound3(this)
            } else {
                mDialogHelper.showCallSound2(this)
            }
        }

        if (callType == 1 || callType == 3) {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
            ImageLoader.load(this, userAvatar, findViewById<CircleOrCardImageView>(R.id.iv_avatar))
        } else {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.VISIBLE
            ImageLoader.load(this, userAvatar, findViewById<CircleOrCardImageView>(R.id.iv_avatar2))
        }
        // Added after the greeting from p, so the risk tip appears below it in the list.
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

    override fun showError(code: Int, msgCode: Int, msg: String) {
        when (code) {
            // Code 99 is ignored on purpose. Code 6 gets the gift-gold dialog, and every other
            // code goes to the shared handler.
            99 -> {
            }
            6 -> {
                if (msg.contains("单个")) {
                    val style = SpannableString(msg)
                    val redSpan = ForegroundColorSpan(0xFF0000)
                    // setSpan throws if msg is shorter than 5 characters, so this branch assumes
                    // the message has at least that many. Characters 0-1 and 3-4 get the span.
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

    override fun showError2(code: Int, msg: String) {
        Log.e("notifyAccept", "" + code)
        // Code 5 rejects with reason 4 and code 1 with reason 5. Other codes only produce the
        // toast below.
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
        // Runs for every code, including after a code-6 dialog or a reject.
        showToast(this, msg)
    }

    private fun receiveGiftMsgSuccess(giftItem: SendGiftBean) {
        Log.e("answergift", "展示礼物" + giftItem.giftImg)
        // Any URL containing ".png" is treated as a static gift and only put in the reward row.
        // Every other URL also starts an animation.
        if (giftItem.giftImg.indexOf(".png", 0, false) != -1) {
            findViewById<RewardLayout>(R.id.gift_content).put(giftItem)
        } else {
            loadAnimation(giftItem.giftImg)
            // Replaces every "svga" in the URL, case-sensitively, not just the extension, so the
            // reward row gets a static image while the animation plays.
            giftItem.giftImg = giftItem.giftImg.replace("svga", "png", false)
            findViewById<RewardLayout>(R.id.gift_content).put(giftItem)
        }

    }
}
