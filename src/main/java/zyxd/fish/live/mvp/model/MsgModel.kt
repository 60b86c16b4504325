/*
 * Passes each request to one RetrofitHelper.service() call and composes the result with
 * SchedulerUtils.ioToMain(). The class keeps no fields, so its three calls are independent and the
 * caller subscribes to each.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.SystemMsgResponse
import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.UserMoney
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.User

class MsgModel : BaseModel() {

    fun getSystemMsgStatus(user: User): Observable<HttpResult<SystemMsgResponse>> {
        // Forwards the app's User bean to the service's getMsgStatus call.
        return RetrofitHelper.service().getMsgStatus(user)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getUserPackage(user: UserId): Observable<HttpResult<UserMoney>> {
        return RetrofitHelper.service().getUserPackage(user)
            .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Duplicates HomeModel.getBannerlist, with the same service call, request type and result
     * type.
     */
    fun getBannerlist(location: bannerRequest): Observable<HttpResult<bannerList>> {
        return RetrofitHelper.service().getBannerList(location).compose(SchedulerUtils.ioToMain())
    }
}
