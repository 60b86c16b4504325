package zyxd.fish.live.ui.activity

import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.callback.CallbackInt
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.tencent.imsdk.conversation.IMAgent
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftClickCallBack

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View,
    ChatContract.View, GiftClickCallBack {
    var userId: String? = null
    var userNick: String? = null
    /**
     * isSmall and state change together. zoomOpera2 sets true and 1; zoomOpera and zoomOperaX set
     * false and 2.
     */
    private var isSmall = false
    var telephonyManager: TelephonyManager? = null
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    var callType = 0
    private var state = 0 //状态：1为自己小视频，2为自己大视频
    private var isvideo = false
    private var isclosevideo = false
    private var isOpenSex = false

    /**
     * 性别提示
     */
    private var sexBgView1: View? = null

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
        var extraUserId = intent.getStringExtra("user_id")
        LogUtil.logLogic("getImPageInfo 用户的id1:$extraUserId")
        // With no user_id extra, the id falls back to Constants.userCallId. Otherwise the extra is
        // stored there, so a later intent without the extra gets the same id back.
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
            // An id containing "video_effect" keeps only the characters from index 13 on and marks
            // the call as a video-effect call. For example, a 20-character id keeps its last 7
            // characters. An id of 13 characters or fewer stays whole and leaves isvideo false.
            if (userId!!.contains("video_effect")) {
                if (userId!!.length > 13) {
                    userId = userId!!.substring(13, userId!!.length)
                    isvideo = true
                }
                Log.e("getVideoEffectCfgnum", "视频特效userid=$userId")
            }
        }

        // This is written even when userId stayed null because no id came from the extra or the
        // fallback.
        Constants.answerUserId = userId
        // A missing video_type counts as 1. Types 1 and 3 use the lin_call layout; any other value
        // shows lin_call2.
        callType = intent.getIntExtra("video_type", 1)
        val extraUserNick = intent.getStringExtra("user_nick")
        if (!TextUtils.isEmpty(extraUserNick) && extraUserNick != null && extraUserNick != "") {
            userNick = extraUserNick.toString()
        }
        Log.e("abcddf", callType.toString())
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
        // This block runs after the sex-based block, so for types 1 and 3 its button choice wins.
        // btn_accept2 and btn_reject2 show whatever CacheData.mSex is.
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

        getMPresenter3().getImPageInfo(
            QuickTipsRequest(
                CacheData.mUserId,
                AppUtils.toLong(userId)
            )
        )
        CacheData.isanswer = true
        // A callback state of 1 marks the call as refused before rejecting with reason 2.
        // callingType and isRefuseCall are set even when updateViewTime(2000) blocks the reject.
        AppUtil.checkCallOut(this, object : CallbackInt {
            // This state is the callback argument, not the field of the same name.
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
     * Makes the local video full screen and moves the remote video into a defaultLocalwidth by
     * defaultLocalHeight window at the top right, 30 px down.
     */
    private fun zoomOpera(localvideo: MyTxCloudView, fiendly_view: MyTxCloudView) {
        isSmall = false
        LogUtil.logLogic("切换视频 自己大视频")
        state = 2
        localvideo.setBigView(true)
        fiendly_view.setBigView(false)
        val view = localvideo.parent
        // The parent must be a RelativeLayout, or this cast throws ClassCastException.
        val viewsss = view as RelativeLayout
        // Both views are removed and added back so their add order sets drawing order. The small
        // window is added last so it draws above the full-screen one.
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
        // Re-adding the videos put them on top of the parent's children, so the call controls are
        // raised again to stay visible.
        findViewById<View>(R.id.btn_hang2).bringToFront()
        findViewById<View>(R.id.btn_gift).bringToFront()
        findViewById<View>(R.id.gameCallParent).bringToFront()
        findViewById<View>(R.id.layout_accept).bringToFront()
        findViewById<View>(R.id.call_xfk_ic).bringToFront()
        findViewById<View>(R.id.animationView2).bringToFront()
        // With the local camera closed, myvideo shows a placeholder. It is close_video_bg_self
        // when myvideo is the large view and video_close_bg when it is the small one.
        if (isclosevideo) {
            val localvideos = findViewById<MyTxCloudView>(R.id.myvideo)
            localvideos.setBackgroundResource(R.mipmap.close_video_bg_self)
        }
    }

    /**
     * Mirror of zoomOpera: the remote video fills the screen and the local video goes into the
     * small top-right window.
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
     * Same swap as zoomOpera. When isOpenSex is set, it also puts the sex reminder overlay on the
     * small remote window.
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
            // The overlay is inflated once and reused on later swaps.
            if (sexBgView1 == null) {
                sexBgView1 = LayoutInflater.from(this)
                    .inflate(R.layout.sex_remind_layout, null)
            }
            val sexParentView = sexBgView1!!.findViewById<LinearLayout>(R.id.sexParent)
            val llp =
                LinearLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
            // The overlay is sized to the small window so it covers it exactly.
            sexParentView.layoutParams = llp
            // A view can have only one parent. Removing it first lets the reused overlay be added
            // to fiendly_view again without an IllegalStateException.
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
}
