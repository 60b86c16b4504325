/*
 * When its countdown finishes, it sends one presenter request for quick-accost users, keyed by the
 * cached user id; ticks are ignored.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.Test
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.MyCountDownTimer

class QuickAccostUserTimer(
    private val activity: HomeActivity,
    private val delay: Long,
    millisInFuture: Long,
    countInterval: Long
) : MyCountDownTimer(millisInFuture, countInterval) {

    override fun onFinish() {
        activity.mPresenter.getQuickAccostUser(
            Test(CacheData.mUserId)
        )
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
