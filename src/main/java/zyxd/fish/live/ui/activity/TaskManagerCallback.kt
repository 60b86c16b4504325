/*
 * Reacts to TaskManager updates on the home screen and handles only update code 1. For that code
 * it sets haseInitTaskData, then shows either the home_gold_back_re view or at most one of the
 * gift pack and sign dialogs. It then posts InitTaskManagerRunnable half a second later to request
 * the banner list.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.TaskManager
import zyxd.fish.live.request.RequestTask

class TaskManagerCallback(val activity: HomeActivity) : MsgCallback {
    override fun onUpdate(what: Int) {
        LogUtil.logLogic("获取任务：回调：$what")
        if (what == 1) {
            activity.haseInitTaskData = true
            LogUtil.d("获取首页任务1---是否有回归框：" + TaskManager.isShowReturnDialog())

            // The home_gold_back_re view takes priority over both dialogs, and its two text views
            // show the k and l fields of RequestTask's data.
            if (TaskManager.isShowReturnDialog()) {
                LogUtil.logLogic("获取任务：show return ")
                activity.findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.home_gold_text1).text = RequestTask.getInstance().data.k
                activity.findViewById<TextView>(R.id.home_gold_text2).text = RequestTask.getInstance().data.l
            } else {
                activity.findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = View.GONE

                LogUtil.d("获取首页任务11---新人框：" + TaskManager.isShowGift() + "--签到框：" + TaskManager.isShowSignDialogToady())
                // The gift is checked first, so when both conditions hold, only the gift pack is
                // shown.
                when {
                    TaskManager.isShowGift() -> {
                        LogUtil.logLogic("获取任务：show gift")
                        TaskManager.showNewUserGifPack(activity)
                    }
                    TaskManager.isShowSignDialogToady() -> {
                        LogUtil.logLogic("获取任务：show sign")
                        TaskManager.showSignDialog(activity, CacheData.mUserId, null)
                    }
                    else -> {
                        LogUtil.logLogic("获取任务：show nothing")
                    }
                }
            }

            // This is posted after either branch, so every code-1 update is followed by a banner
            // request.
            ZyBaseAgent.HANDLER.postDelayed(InitTaskManagerRunnable(this), 500L)
        }
    }
}
