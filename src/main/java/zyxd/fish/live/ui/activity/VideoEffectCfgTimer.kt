/*
 * Sends a video-effect refresh request on every countdown finish, then moves to the next
 * HelloCfgList entry. It turns that entry's dash-separated a string into a delay via
 * HomeActivity.getNum2 and restarts; past the last entry it cancels instead.
 */
package zyxd.fish.live.ui.activity

import android.util.Log
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.Test
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.MyCountDownTimer

class VideoEffectCfgTimer(
    private val activity: HomeActivity,
    private var index: Int,
    private val list: HelloCfgList,
    private var prefix: String,
    private var suffix: String,
    private var delay: Long,
    millisInFuture: Long,
    countInterval: Long
) : MyCountDownTimer(millisInFuture, countInterval) {

    override fun onFinish() {
        // Unlike the hello timer, this request goes out before the index check and carries only
        // the user id, so the finish that ends the chain still sends one.
        activity.mPresenter.getrefreshVideoEffect(
            Test(CacheData.mUserId)
        )
        index++
        if (index < list.a.size) {
            // 有数据
            prefix = list.a[index].a.substring(0, list.a[index].a.indexOf("-"))
            suffix = list.a[index].a.substring(
                prefix.length + 1,
                list.a[index].a.length
            )
            delay = activity.getNum2(suffix.toInt(), prefix.toInt()) * 1000L
            Log.e("getVideoEffectCfgnum", "" + delay)
            this@VideoEffectCfgTimer.start(delay)
        } else {
            // 无合理数据，不执行定时
            this@VideoEffectCfgTimer.cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
