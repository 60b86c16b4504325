package zyxd.fish.live.ui.activity

import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.GroupMsg
import com.callenia.baselibrary.bean.Msg
import com.callenia.baselibrary.bean.RoomSig
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.view.GaoSiImageView
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.activity_answer.*
import org.greenrobot.eventbus.EventBus
import zyxd.fish.live.App
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.matcheve
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.manager.LoadDialog
import zyxd.fish.live.manager.MyVideoManager
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.ExitRoomListener
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.ImageLoader

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View
,ChatContract.View
, GiftClickCallBack {

    private val TAG = AnswerActivity::class.java.simpleName

    private var mLv = 0
    private var mAvatarLv = 0
    private var otherLv = 0
    private var otherAvatarLv = 0
    private var isFollow = false     //是否已经关注了

    private var messageAdapter: MsgAdapter? = null
    var consumeTime = 0 //房间时长
    private var isanswer2 = false
    var soundBitmap: Bitmap? = null

    var userId: String? = null
    var userNick: String? = null
    private var userAvatar: String? = null
    var callType = 0 //呼叫类型
    private var payType = 0 //付费类型，是收益还是付费
    private var payMoney = 0  //付费的钻石或者金币
    private var messageData: MutableList<MessageBean> = mutableListOf()
    private var keyMap: String? = null

    //消息监听器
    private val msgListener = MsgListener()
    private var isFrontCamera = true //当前是前置摄像头

    var str_roomid: String = ""
    private var room_id: String? = null
    private var isRefreshView = false

    private fun refreshAcceptView() {

        LoadDialog.stop(this)
        // LoadDialog.stop runs on every call, but the setup below runs only once. A second pass
        // would add msgListener again, schedule mTimerTask again and stack extra click handlers.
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
            // Sending needs a balance of at least one text price. Otherwise the recharge dialog
            // opens and the typed text is kept.
            if (AppUtils.getMyMoney(this) < AppUtils.getTextPri(this)) {

                DialogUtil.showRechargeDialog()
            } else {
                // Empty input is ignored and the field is not cleared.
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
                    // The list has just grown, so size - 1 is at least 0.
                    lv_message.scrollToPosition(messageData.size - 1)
                    etInput.text.clear()
                }
            }
        }

        //初始化消息列表
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
        messageAdapter = MsgAdapter(messageData)
        lv_message.layoutManager = LinearLayoutManager(lv_message.context, LinearLayoutManager.VERTICAL, false)
        lv_message.adapter = messageAdapter
        lv_message.setHasFixedSize(true)

        v_hide.setOnClickListener {
            mSoftManager.hideKeyboard(etInput)
        }

        btn_gift.setOnClickListener(RefreshAcceptView5(this))
        mGiftUtils.initGiftListener(gift_content, this)
        // The first tick fires immediately, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000)
        // isFollow is set in getCallInfoSuccess. If that has not run yet, the follow button stays
        // visible.
        if (isFollow)
            iv_follow.visibility = View.GONE
        btn_change_camera.setOnClickListener {
            //切换前置和后置摄像头
            isFrontCamera = !isFrontCamera
            App.sCall().switchCamera(isFrontCamera)
        }
        iv_follow.setOnClickListener {
            mPresenter.followUser(Follow(CacheData.mUserId, mutableListOf(AppUtils.toLong(userId))))
        }
        iv_anchor_avatar.setOnClickListener(RefreshAcceptView8)
        // callType 1 and 3 show the left avatar and nick and hide the anchor nick and timer. Their
        // hang-up asks for confirmation before sureExitRoom.
        if (callType == 1 || callType == 3) {
            ImageLoader.load(this, userAvatar, iv_left_avatar)
            tv_left_nick.text = userNick
            tv_anchor_nick.visibility = View.GONE
            layout_time.visibility = View.GONE
            iv_hang_sound.setOnClickListener {
                mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this as ExitRoomListener)
            }
        }
        if (callType == 2) {
            // CallGame gets the same adapter and messageData, so its messages appear in the same
            // chat list.
            CallGame.getInstance().init(gameCallParent, messageAdapter, messageData, lv_message, AppUtil.toLong(userId))
        }

    }

    override fun sureExitRoom() {
        // callType 1 and 3 close with state 1. Every other type closes with state 2.
        val closeState = if (callType == 1 || callType == 3) {
            1
        } else {
            2
        }

        // An answered call is hung up and reported with closeState. An unanswered one is rejected
        // with code 7. back() runs in both cases.
        if (isanswer2) {
            CacheData.isanswer = false
            CacheData.iswindow = false

            LogUtil.logLogic("视频通话流程_挂断4")
            App.sCall().hangup(userId, consumeTime, closeState)
            LogUtil.d("挂断电话请求")
            // Only callType 3 and 4 pass the match order id. Other types send an empty id.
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

    override fun followOther(userId: Long) {
        mPresenter.followUser(Follow(CacheData.mUserId, mutableListOf(userId)))
    }

    private fun showChat() {
        layout_send_msg.visibility = View.VISIBLE
        v_hide.visibility = View.VISIBLE
        layout_send_msg.requestFocus()
        mSoftManager.showKeyboard(etInput)
    }

    override fun getCallInfoSuccess(roomSig: RoomSig) {
        LogUtil.logLogic("${TAG}请求房间数据成功--$roomSig")
        str_roomid = roomSig.j
        room_id = roomSig.m
        // A non-empty k selects the video background. callType 4 never shows it, even when k is
        // set.
        if (roomSig.k != null && roomSig.k != "") {
            if (callType != 4) {
                answer_VideoView.visibility = View.VISIBLE
                //视频
                val proxy = MyVideoManager.getInstance().getProxy(this) ?: return
                val hLogs = proxy.getProxyUrl(DataUtil.getSourceDomain(ZyBaseAgent.getApplication()) + roomSig.k)
                val point = Point()
                // getRealSize includes the system bars, so the video is sized to the full physical
                // screen.
                windowManager.defaultDisplay.getRealSize(point)
                answer_VideoView.setVideoPath(hLogs)
                answer_VideoView.setFixedSize(point.x, point.y)
                answer_VideoView.setOnPreparedListener {
                }
            }
        } else {
            // The blurred background is built only when mSex is 1 and l is present. Otherwise
            // sound_bg is left untouched.
            if (CacheData.mSex == 1) {
                if (roomSig.l != null) {
                // getBitmap runs off the UI thread and the result is applied through
                // runOnUiThread. On failure the exception is printed and no background is set.
                Thread {
                    try {
                        soundBitmap = (sound_bg as GaoSiImageView).getBitmap(roomSig.l, 15f)
                        runOnUiThread(GetCallInfoSuccess2_1_1(this))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
                }
            }
            answer_VideoView.visibility = View.GONE
        }
        keyMap = roomSig.a
        mLv = roomSig.b
        mAvatarLv = roomSig.c
        otherLv = roomSig.d
        otherAvatarLv = roomSig.e
        isFollow = roomSig.h

        // The user matching n earns (payType 1, rate from o), and the user matching i pays
        // (payType 2, rate from f). Anyone else gets payType 0 and no rate text. For example, o =
        // 20 shows "接通后将收益20钻石/分钟".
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

}
