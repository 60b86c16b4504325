/*
 * TaskManagerCallback posts this with a 500 ms delay. It asks the activity's presenter for the
 * banner list, sending the cached user id and the activity's package name as a string.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.data.CacheData

class InitTaskManagerRunnable(private val callback: TaskManagerCallback) : Runnable {

    override fun run() {
        LogUtil.d("获取首页任务延迟1秒加载活动数据---")
        LogUtil.logLogic("获取任务：请求banner")
        callback.activity.mPresenter.getbannerList(
            bannerRequest(
                CacheData.mUserId,
                callback.activity.packageName(callback.activity).toString()
            )
        )
    }
}
