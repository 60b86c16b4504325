package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.TextView
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.TaskManager

/**
 * 签到入口：opens the daily sign dialog while today's sign-in is still open; once the dialog is
 * closed the task data is asked for again and the entry's button takes the finished style when
 * today is signed. After today's sign-in a tap does nothing.
 */
class SignItemClickListener(private val activity: DailyRewardActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.updateViewTime(1000)) {
            return
        }
        if (TaskManager.hasSignToday()) {
            LogUtil.d("每日奖励：", "今日已签到")
            return
        }
        TaskManager.showSignDialog(activity, CacheData.mUserId) {
            TaskManager.request(activity, CacheData.mUserId, object : MsgCallback {
                override fun onUpdate(code: Int) {
                    if (code == 1 && TaskManager.hasSignToday() && !activity.isFinishing) {
                        val signTVView = activity.findViewById<TextView>(R.id.tvTaskSign)
                        signTVView.setBackgroundResource(R.drawable.reward_btn_finish_bg)
                        signTVView.text = activity.getString(R.string.daily_reward_finish)
                        signTVView.setTextColor(activity.getColor(R.color.color_cccccc))
                    }
                }
            })
        }
    }
}
