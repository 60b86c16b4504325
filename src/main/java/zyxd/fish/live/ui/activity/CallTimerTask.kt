package zyxd.fish.live.ui.activity

import android.widget.TextView
import com.callenia.baselibrary.manager.PageManager
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import java.util.TimerTask
import zyxd.fish.live.R
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager

class CallTimerTask(private val activity: AnswerActivity) : TimerTask() {
    override fun run() {
        // Timer callbacks run off the main thread, so the counter and views are updated on the UI
        // thread.
        activity.runOnUiThread {
            // Each tick adds one, and consumeTime and Constants.callLength copy that same count.
            activity.second += 1
            VideoFloatManager.checkBgToFront(activity, 2)
            LogUtil.logLogic("正在通话中：" + activity.second + "_" + PageManager.isAppFront())
            Constants.isCommunication = true
            activity.consumeTime = activity.second
            Constants.callLength = activity.second
            if (activity.callType == 1 || activity.callType == 3) { // 语音通话
                // The floating window time is refreshed only while the float is shown.
                if (activity.showFloat) {
                    VoiceFloatManager.updateTime(activity.second)
                }
                val tvSoundTime = activity.findViewById<TextView>(R.id.tv_sound_time)
                tvSoundTime.text = activity.mGiftUtils.formatTime(activity.second)
            } else { // 视频通话
                val tvTime = activity.findViewById<TextView>(R.id.tv_time)
                tvTime.text = activity.mGiftUtils.formatTime(activity.second)
            }
        }
    }
}
