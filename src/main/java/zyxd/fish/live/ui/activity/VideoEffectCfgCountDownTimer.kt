package zyxd.fish.live.ui.activity

import android.util.Log
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.Test
import kotlin.jvm.internal.Ref
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.MyCountDownTimer

class VideoEffectCfgCountDownTimer(
    private val activity: HomeActivity,
    private val index: Ref.IntRef,
    private val list: HelloCfgList,
    private val prefix: Ref.ObjectRef<String>,
    private val suffix: Ref.ObjectRef<String>,
    private val delay: Ref.LongRef,
    millisInFuture: Long,
    countInterval: Long
) : MyCountDownTimer(millisInFuture, countInterval) {

    override fun onFinish() {
        // The request is sent before the index check, so it still goes out on the finish after the
        // last entry.
        activity.mPresenter.getrefreshVideoEffect(
            Test(CacheData.mUserId)
        )
        index.element++
        if (index.element < list.a.size) {
            // 有数据
            prefix.element = list.a[index.element].a.substring(0, list.a[index.element].a.indexOf("-"))
            suffix.element = list.a[index.element].a.substring(
                prefix.element.length + 1,
                list.a[index.element].a.length
            )
            delay.element = activity.getNum2(suffix.element.toInt(), prefix.element.toInt()) * 1000L
            Log.e("getVideoEffectCfgnum", "" + delay.element)
            // Reschedules with the next entry's delay; after the last entry the timer cancels.
            this@VideoEffectCfgCountDownTimer.start(delay.element)
        } else {
            // 无合理数据，不执行定时
            this@VideoEffectCfgCountDownTimer.cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
