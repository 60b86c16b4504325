/*
 * Central navigation helper: each method builds an Intent, or a map of extras for
 * AppUtils.startActivity, and opens one screen of the app. Receiving screens must read the exact
 * extra keys used here, so key names are part of the contract. Some methods return silently on a
 * null context. gotoCallActivity refuses to open a second call page or a call with oneself, and
 * gotoAnswerActivity defers its launch to ZyBaseAgent.HANDLER.
 */
package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.callenia.baselibrary.bean.Anchor
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheData
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.ui.activity.AnswerActivity
import zyxd.fish.live.ui.activity.CallActivity
import zyxd.fish.live.ui.activity.EditMyInfoPage
import zyxd.fish.live.ui.activity.HelpActivity
import zyxd.fish.live.ui.activity.HomeActivity
import zyxd.fish.live.ui.activity.PersonaHomePage2
import zyxd.fish.live.ui.activity.PersonaHomePage3Own
import zyxd.fish.live.ui.activity.RechargePageTwo
import zyxd.fish.live.ui.activity.RelationActivity
import zyxd.fish.live.ui.activity.SearchActivity
import zyxd.fish.live.ui.activity.SystemInfoActivity
import zyxd.fish.live.ui.activity.UserBaseInfoActivity
import zyxd.fish.live.ui.activity.VideoEndActivity
import zyxd.fish.live.ui.activity.VisualSettingActivity
import zyxd.fish.live.ui.activity.remarkActivity
import zyxd.fish.live.web.CommonWeb
import zyxd.fish.live.web.ComplaintActivityWebView
import zyxd.fish.live.web.MyWebPageTwo

/**
 * Description:页面跳转类
 */
object MFGT {
    fun gotoHomeActivity(activity: Context) {
        val intent = Intent(activity, HomeActivity::class.java)
        // Failures here are printed and swallowed, while most other methods let startActivity
        // exceptions reach the caller.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 跳转完善个人资料界面
     */
    fun gotoInfoActivity(activity: Activity) {
        activity.startActivity(Intent(activity, UserBaseInfoActivity::class.java))
    }

    /**
     * 跳转个人info界面
     */
    fun gotoUserInfoActivity(activity: Context, anchorId: Long) {
        // The id goes in under the key "userId" as a Long, so the receiving page must read it with
        // that key and type.
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = anchorId
        AppUtils.startActivity(
            activity,
            PersonaHomePage2::class.java,
            map
        )
    }

    /**
     * 跳转充值界面
     */
    fun gotoEtcActivity(context: Context) {
        context.startActivity(Intent(context, RechargePageTwo::class.java))
    }


    /**
     * 跳转编辑页面
     */
    fun gotoEditActivity(activity: Activity, isFinish: Boolean) {
        // isFinish is handed to AppUtils.startActivity unchanged, and what it does is decided
        // there.
        AppUtils.startActivity(
            activity,
            EditMyInfoPage::class.java,
            isFinish
        )
    }

    /**
     * 视覚设定
     */
    fun gotoVisualSettingActivity(context: Context) {
        context.startActivity(Intent(context, VisualSettingActivity::class.java))
    }

    /**
     * 的我关注/粉丝
     */
    fun gotoRelationActivity(context: Context?, relation: Int) {
        // A null context makes this a silent no-op, as in the system-notice and search launchers.
        if (context == null) {
            return
        }
        val intent = Intent(context, RelationActivity::class.java)
        intent.putExtra("user_relation", relation)
        context.startActivity(intent)
    }

    /**
     * 消息主页中消息列表中点击进入系统消息列表
     */
    fun gotoSystemNoticeActivity(context: Context?) {
        if (context == null) {
            return
        }
        context.startActivity(Intent(context, SystemInfoActivity::class.java))
    }

    /**
     * 搜索界面跳转
     */
    fun gotoSearchActivity(context: Context?) {
        if (context == null) {
            return
        }
        context.startActivity(Intent(context, SearchActivity::class.java))
    }

    /**
     * 跳转帮助界面
     */
    fun gotoHelpActivity(context: Context) {
        context.startActivity(Intent(context, HelpActivity::class.java))
    }

    /**
     * 代理申请等界面跳转
     */
    fun gotoWebAgentActivity(context: Context, type: Int) {
        val intent = Intent(context, MyWebPageTwo::class.java)
        intent.putExtra("web_type", type)

        context.startActivity(intent)
    }

    /**
     * 打开通话界面
     */
    fun gotoCallActivity(
        context: Activity,
        anchorAvatar: String,
        anchorNick: String,
        anchorId: Long,
        type: Int,
        soundnum: Long,
        chatsex: Int,
        orderid: String
    ) {
        // Returns without launching when PageManager.isCallingPage() reports true, so a second
        // trigger cannot stack another CallActivity.
        if (PageManager.isCallingPage()) {
            return
        }
        if (anchorId == CacheData.mUserId) { //不处理自己才对咯
            return
        }
        // All seven parameters travel as extras: anchorId and soundnum as Long, type and chatsex
        // as Int, and the rest as String.
        val intent = Intent(context, CallActivity::class.java)
        intent.putExtra("user_avatar", anchorAvatar)
        intent.putExtra("user_nick", anchorNick)
        intent.putExtra("user_id", anchorId)
        intent.putExtra("video_type", type)
        intent.putExtra("soundnum", soundnum)
        intent.putExtra("chatsex", chatsex)
        intent.putExtra("orderid", orderid)
        context.startActivity(intent)
    }

    /**
     * 应答界面
     */
    fun gotoAnswerActivity(
        context: Context,
        avatar: String,
        nick: String,
        userId: String,
        callType: Int,
        gender: String
    ) {
        Log.i("AndFid", "gotoAnswerActivity")
        // The extras and startActivity run inside a block posted to ZyBaseAgent.HANDLER. The
        // launch therefore happens in a later message on that handler's thread, not during this
        // call.
        val intent = Intent(context, AnswerActivity::class.java)
        // The try only covers the post call itself, so an exception thrown later inside the posted
        // block is not caught here.
        try {
            intent.run {
                ZyBaseAgent.HANDLER.post {
                    putExtra("user_avatar", avatar)
                    putExtra("user_nick", nick)
                    putExtra("user_id", userId)
                    putExtra("call_type", callType)
                    putExtra("gender", gender)
                    context.startActivity(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转我的首页班
     */
    fun goToPersonaHomePage3Own(activity: Activity, userId: Long) {
        // Uses the same "userId" Long key as gotoUserInfoActivity but opens the own-profile page.
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = userId
        AppUtils.startActivity(
            activity,
            PersonaHomePage3Own::class.java,
            map
        )
    }

    /**
     * 跳转备注
     */
    fun gotoRemarkActivity(
        activity: Activity,
        userId: String,
        name: String,
        remarkName: String,
        type: String
    ) {
        val map: MutableMap<String, Any> = HashMap()
        // These keys are all lower-case ("userid", "remarkname"), unlike the "userId" key of the
        // profile launchers, so remarkActivity must read them spelled exactly this way.
        map["userid"] = userId
        map["name"] = name
        map["remarkname"] = remarkName
        map["type"] = type
        AppUtils.startActivity(
            activity,
            remarkActivity::class.java,
            map
        )
    }

    /**
     * 跳转到接待报告
     */
    fun gotoReportWebView(activity: Activity, webUrl: String, title: String) {
        val map: MutableMap<String, Any> = HashMap()
        // Keys come from CommonWeb's constants, so the web pages and this method share one
        // definition.
        map[CommonWeb.WEB_URL] = webUrl
        map[CommonWeb.WEB_TITLE] = title
        // The trailing false here, and true in gotoVideoEndAt, are passed through to
        // AppUtils.startActivity, which defines their effect.
        AppUtils.startActivity(
            activity,
            ComplaintActivityWebView::class.java,
            map,
            false
        )
    }

    /**
     * 跳转通话结束
     */
    fun gotoVideoEndAt(activity: Activity, roomId: String) {
        // The toast is shown before the page opens, and the room id is logged for tracing.
        ToastUtil.showToast("通话结束")
        LogUtil.d("跳转通话结束页携参", "room_id= $roomId")
        val map: MutableMap<String, Any> = HashMap()
        map["room_id"] = roomId
        AppUtils.startActivity(
            activity,
            VideoEndActivity::class.java,
            map,
            true
        )
    }

    fun gotoLiveRoomActivity(
        activity: Context,
        anchor: Anchor?,
        type: Boolean
    ) {
    }
}
