package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.bean.callvideoJP
import com.callenia.baselibrary.bean.sendImMessageRequest
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.SendGiftBean
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import io.reactivex.functions.Consumer
import java.util.UUID
import kotlinx.android.synthetic.main.activity_answer.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.chat_send
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.showToast

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View,
    ChatContract.View, GiftClickCallBack {
    private val TAG = AnswerActivity::class.java.simpleName
    private var messageAdapter: MsgAdapter? = null // 消息适配器
    private var messageData: MutableList<MessageBean> = mutableListOf() // 消息表数据
    private var keyMap: String? = null  // 键值
    internal var userId: String = "" // 对方用户id
    internal var userNick: String = ""
    internal var callType: Int = 0

    private var callRecordId: Long = 0
    private var payType: Int = 0
    private var payMoney: Int = 0
    private var otherLv: Int = 0
    private var otherAvatarLv: Int = 0
    private var isvideo: Boolean = false
    private var JPvideo_time = 0

    // 接收对方发来的文字消息
    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CTextMessage(msgID: String?, sender: V2TIMUserInfo?, text: String?) {
            dealMsgJson(text)
        }
    }

    /**
     * Keeps the record id for this call, then joins and turns on the speaker before the pay banner
     * is set.
     */
    override fun connectSuccess(recordId: Long) {
        callRecordId = recordId
        LogUtil.logLogic("当前来:" + CacheData.mSig + "_" + userId)
        App.sCall().accept(CacheData.mSig, keyMap, userId, this, CacheData.mSex)
        App.sCall().setHandsFree(true)
        // payType 1 shows the diamonds earned per minute, 2 the gold coins spent per minute, any
        // other value hides both banners. Example: payType 1, video call, payMoney 20 gives
        // "视频通话收益20钻石/分钟".
        when (payType) {
            1 -> {
                tv_minute_profit.visibility = View.GONE
                connect_pay_remind.visibility = View.VISIBLE
                // callType 1 and 3 are voice calls; everything else is worded as video.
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

    override fun getcheckVideoCallSuccess(userInfo: callvideoJP) {
        // When b is true the lin_bg cover is hidden, otherwise it is shown.
        if (userInfo.b) {
            if (CacheData.iswindow) {
            }
            lin_bg.visibility = View.GONE
            // a is in seconds and kept in milliseconds, so 15 becomes 15000; zero or negative
            // leaves the previous value.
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

    var forbidSendGift = false

    @SuppressLint("CheckResult")
    private fun checkUserPermission() {
        // requestEachCombined emits one Permission for both, granted only when camera and
        // microphone are both allowed.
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
                            // Reason 6 is sent when the prompt can still be shown again, 3 when
                            // the user chose not to be asked again.
                            actionReject(6)
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            this@AnswerActivity.showToast(this@AnswerActivity, getString(R.string.please_open_permission_to_setting))
                            actionReject(3)
                        }
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatsend(event: chat_send) {
        // Each send gets a fresh UUID so every message carries its own id.
        mPresenter3.sendImMessageV2(sendImMessageRequest(CacheData.mUserId,
                AppUtils.toLong(userId), UUID.randomUUID().toString(), sendInput.text.toString(), 1, ""))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared call flags in Constants, IMAgent and CacheData so the next incoming
        // call does not see this one as still active.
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
        // Stops incoming text from reaching dealMsgJson after the views below are torn down.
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
        dialog.hide()
        mTimer.cancel()
        if (gift_content != null) {
            gift_content.onDestroy()
        }
    }

    override fun start() {
        // 1 means voice (callType 1 or 3), 2 means video.
        val type = if (callType == 3 || callType == 1) 1 else 2
        // Only callType 3 and 4 send the cached order match id; other calls send an empty string.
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
        // Null or empty text is dropped without adding a row.
        if (!TextUtils.isEmpty(msgStr)) {
            // A message is treated as a gift only if it contains all of "{", "}", "data", "type"
            // and "giftName"; anything else is shown as plain chat text.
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
                // The list was just appended to, so size - 1 is the new last row.
                lv_message.scrollToPosition(messageData.size - 1)
            }
        }
    }

    private fun dealGiftMsg(giftData: String?, giftImg: Int) {
        val p = AppUtil.parseGift(giftData)
        if (p != null) {
            // Gifts are shown only when sent by the peer or by the current user; any other sender
            // is ignored.
            if (AppUtils.toLong(p.senderId) == AppUtil.toLong(userId)
                    || AppUtils.toLong(p.senderId) == CacheData.mUserId) {
                // giftType 2 is an animated SVGA file, any other type a PNG image.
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
                // A gift count of 0 is shown as 1, both in the chat line and in theSendGiftSize.
                if (p.giftNum == 0) p.giftNum = 1
                val data = MessageBean(
                        userId, p.senderName, "${App.getContext().getString(R.string.tv_sended_gift)}${p.giftName} x${p.giftNum}",
                        p.userLv, p.userAvatarLv, true, 0, false,
                        2, System.currentTimeMillis()
                )
                s.theSendGiftSize = p.giftNum
                receiveMsgSuccess(data)
                receiveGiftMsgSuccess(s)
            }
        }
    }


}
