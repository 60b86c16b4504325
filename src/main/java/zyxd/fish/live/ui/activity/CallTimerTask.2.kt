package zyxd.fish.live.ui.activity

import android.widget.TextView
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import java.util.TimerTask
import zyxd.fish.live.R
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager

class CallTimerTask(private val activity: CallActivity) : TimerTask() {

    /**
     * Runs on the timer thread; all view and counter updates are posted to the UI thread, so this
     * log can show the count before its increment.
     */
    override fun run() {
        LogUtil.logLogic("通话计时开始了啊xx：" + activity.second)
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.acceptView()
                VideoFloatManager.checkBgToFront(activity, 1)
                MyCallManager.getInstance().stopRing()
                // second counts call seconds; callLength and consumeTime copy it on every tick.
                activity.second++
                LogUtil.logLogic("通话计时开始了啊：" + activity.second)
                Constants.isCommunication = true
                Constants.callLength = activity.second
                activity.consumeTime = activity.second
                // Types 1 and 3 use the voice layout's timer view; any other type uses tv_time.
                if (activity.videoType == 1 || activity.videoType == 3) {
                    if (activity.showFloat) {
                        VoiceFloatManager.updateTime(activity.second)
                    }
                    activity.findViewById<TextView>(R.id.tv_sound_time).text =
                        activity.mGiftUtils.formatTime(activity.second)
                } else {
                    activity.findViewById<TextView>(R.id.tv_time).text =
                        activity.mGiftUtils.formatTime(activity.second)
                }
            }
        })
    }
}
