package zyxd.fish.live.ui.activity

import android.util.Log
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.refreshHelloRequest
import kotlin.jvm.internal.Ref
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.MyCountDownTimer

class HelloCfgV2CountDownTimer(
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
        // index is shared by reference, so advancing it moves the caller's position in list.a too;
        // past the end the timer cancels instead.
        index.element++
        if (index.element < list.a.size) {
            // 有数据
            activity.mPresenter.getrefreshHello(
                refreshHelloRequest(
                    CacheData.mUserId,
                    list.a[index.element].b,
                    list.a[index.element].c
                )
            )
            // Field a is read as two integers joined by "-", e.g. "30-60" gives prefix "30" and
            // suffix "60"; without "-" substring throws.
            prefix.element = list.a[index.element].a.substring(0, list.a[index.element].a.indexOf("-"))
            suffix.element = list.a[index.element].a.substring(
                prefix.element.length + 1,
                list.a[index.element].a.length
            )
            // getNum2 takes suffix first, then prefix; its result is multiplied by 1000 to get
            // milliseconds.
            delay.element = activity.getNum2(suffix.element.toInt(), prefix.element.toInt()) * 1000L
            Log.e("homeea", "" + delay.element)
            // Restarting with the next delay chains the timer through the list, one entry per
            // finish.
            this@HelloCfgV2CountDownTimer.start(delay.element)
        } else {
            // 无合理数据，不执行定时
            this@HelloCfgV2CountDownTimer.cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
