package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.VideoConfigInfo

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

/**
 * Video (visual) settings endpoint.
 */
class VisualModel : BaseModel() {

    /**
     * The service declares the call and its reply nullable; a missing one is an error.
     */
    fun getVisualConfigInfo(user: User): Observable<HttpResult<VideoConfigInfo>> {
        val call = RetrofitHelper.service().getVideoInfo(user)
            ?: return Observable.error(IllegalStateException("getVideoInfo: no call"))
        return call.map { it ?: throw IllegalStateException("getVideoInfo: empty reply") }
            .compose(SchedulerUtils.ioToMain())
    }
}
