package zyxd.fish.live.ui.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.view.GaoSiImageView
import com.tencent.imsdk.conversation.CallCheckPrice
import com.tencent.rtmp.ui.TXCloudVideoView
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.Callback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoadDialog
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.ImUtils

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View,
    ChatContract.View, GiftClickCallBack {
    private var isvideo = false
    private var isanswer2 = false//是否接听

    var userId: String? = null//对方ID


    var soundBitmap: Bitmap? = null//音频通话背景图
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0

    private var isFrontCamera = true //是否是前置摄像头


    var callType: Int = 0

    private var isReject = false//防止重复点击


    //拒绝接听电话
    private fun actionReject(type: Int) {
        // Folds the call type into the value sent with the reject: 1 and 3 become 1 (voice), and
        // every other value becomes 2, so 4 becomes 2 and so does the initial 0. This runs before
        // the isReject check, so callType is rewritten on every tap.
        callType = if (callType == 3 || callType == 1) {
            1
        } else {
            2
        }
        // The flag is set before any request goes out, so a second tap returns here and the reject
        // request is never sent twice.
        if (isReject) return
        isReject = true
        LogUtil.logLogic("电话拒接：aaaaa:$type")
        // With isvideo set, no reject request, hang-up or cancel is sent, but the call flags below
        // are still cleared and the screen still closes.
        if (isvideo) {
            Log.e("getVideoEffectCfg", "跳转充值3333")
        } else {
            mPresenter2.getrejectCall(
                VideoCall(
                    CacheData.mUserId,
                    AppUtils.toLong(userId),
                    callType,
                    ""
                )
            )
            if (callType == 3 || callType == 4) {
                // isanswer2 is set only once the call has been accepted. An accepted call is hung
                // up; a call still ringing is cancelled.
                if (isanswer2) {
                    //挂断
                    Log.e("asdada", "挂断")
                    hangUp(callType, CacheData.order_matchid, 0)
                } else {
                    //取消
                    Log.e("asdada", "取消")
                    cancelCall(callType, "")
                }
            } else {
                if (isanswer2) {
                    //挂断
                    Log.e("asdada", "挂断")
                    hangUp(callType, "", 0)
                } else {
                    //取消
                    Log.e("asdada", "取消")
                    cancelCall(callType, "")
                }
            }
            // Runs after the reject request and the hang-up or cancel have been issued.
            App.sCall().reject()
        }
        // These flags are cleared on both branches, so no path leaves the call marked as answered
        // or shown in a window.
        CacheData.isanswer = false //接听拒绝
        CacheData.iswindow = false
        back()//返回
    }

    /**
     * 返回
     */
    private fun back() {
        // Global call state is reset before navigating away, so a new incoming call is not treated
        // as already in progress.
        CacheData.callInfo = ""
        Constants.isOnCalling = false
        LogUtil.logLogic("回收 back()")
        MyCallManager.getInstance().stopRing()
        Constants.isCommunication = false
        Constants.answerFinish = true
        // When the call was opened from a notification, home is started instead of calling
        // finish(), and the background bitmap is not released on that path.
        if (AppUtils.isFromNotify(intent)) {
            AppUtil.startHomeFromNotify(this, true)
        } else {
            try {
                // The view's bitmap is cleared before it is recycled, so the view never draws a
                // recycled bitmap.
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
        // Voice types 1 and 3 go through the voice price check; the accept starts only from the
        // callback. A callType outside 1 to 4 does nothing.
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
        // Same price gate as acceptCall2, but this path answers with the camera open.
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

    private fun startAcceptCall() {
        // Set first, so a reject from here on hangs up instead of cancelling.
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
            // The remote picture is bound to default_other_view before the accept is reported.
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
        // Video answer with the camera on: the button offers to close the camera, and the local
        // preview is placed in the top-right corner.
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
            // The preview size is defaultLocalwidth by defaultLocalHeight. At their initial 0 the
            // preview would have no area.
            val lp = RelativeLayout.LayoutParams(
                defaultLocalwidth,
                defaultLocalHeight
            )
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)//加入规则
            // LayoutParams margins are in pixels, not dp.
            lp.topMargin = 20
            findViewById<MyTxCloudView>(R.id.myvideo).layoutParams = lp
            findViewById<MyTxCloudView>(R.id.myvideo).visibility = View.VISIBLE
            App.sCall().openCamera(isFrontCamera, findViewById<TXCloudVideoView>(R.id.default_mine_view))
        }

        // The ringing controls are hidden once the call is answered.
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
        // Maps the call type to the protocol value: 1 and 3 give 1 (voice), 2 and 4 give 2
        // (video).
        var t = 1
        if (!(callType == 3 || callType == 1)) {
            t = 2 // 音频1    视频2
        }
        // Only types 3 and 4 carry the match order id; other calls send an empty one.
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
     * Unlike startAcceptCall, this does not set Constants.videoCalling or Constants.isCloseVideo.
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
        // Video answer with the camera off: the button offers to open the camera, and the local
        // view shows a placeholder background instead of a preview.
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
            // Tells the peer over a C2C message. userId.toString() turns a null id into the text
            // "null".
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

}
