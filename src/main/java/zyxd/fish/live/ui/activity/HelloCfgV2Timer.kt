/*
 * Steps through a HelloCfgList on successive countdowns. Each finish requests a hello refresh for
 * the next entry, derives a new delay from that entry's a string via HomeActivity.getNum2, and
 * starts the timer again. Once the list is exhausted, it cancels itself.
 */
package zyxd.fish.live.ui.activity

import android.util.Log
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.refreshHelloRequest
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.MyCountDownTimer

class HelloCfgV2Timer(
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
        // Each finish moves on to the next entry of list.a; past the end the timer cancels instead.
        index++
        if (index < list.a.size) {
            // 有数据
            activity.mPresenter.getrefreshHello(
                refreshHelloRequest(
                    CacheData.mUserId,
                    list.a[index].b,
                    list.a[index].c
                )
            )
            // The a string must be two integers around a dash. For "3-8", prefix is "3", suffix
            // skips the dash to give "8", and delay becomes getNum2(8, 3) * 1000. With no dash or
            // with non-digit parts, substring or toInt throws.
            prefix = list.a[index].a.substring(0, list.a[index].a.indexOf("-"))
            suffix = list.a[index].a.substring(
                prefix.length + 1,
                list.a[index].a.length
            )
            delay = activity.getNum2(suffix.toInt(), prefix.toInt()) * 1000L
            Log.e("homeea", "" + delay)
            this@HelloCfgV2Timer.start(delay)
        } else {
            // 无合理数据，不执行定时
            this@HelloCfgV2Timer.cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
