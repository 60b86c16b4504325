package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.SettingInfo

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

/**
 * Settings endpoint.
 */
class SetModel : BaseModel() {

    /**
     * The service declares both the reply and its data nullable; a missing reply is an error.
     */
    fun getSettingInfo(user: User): Observable<HttpResult<SettingInfo?>> {
        val call = RetrofitHelper.service().getSettingInfo(user)
            ?: return Observable.error(IllegalStateException("getSettingInfo: no call"))
        return call.compose(SchedulerUtils.ioToMain())
    }
}
