/*
 * Forwards each request to one RetrofitHelper.service() call and composes it with
 * SchedulerUtils.ioToMain(). There are no fields or shared state, and every result arrives wrapped
 * in HttpResult.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.GuardRequest
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.impageinfo
import com.callenia.baselibrary.bean.visiterList

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

class RankModel : BaseModel() {

    /**
     * Shares the HomeFollow request type with getCallRecordList, so one request object shape
     * serves both lists.
     */
    fun getvisiterList(userInfoRequest: HomeFollow): Observable<HttpResult<visiterList>> {
        return RetrofitHelper.service().getvisiterList(userInfoRequest)
            .compose(SchedulerUtils.ioToMain())
    }

    //通话记录
    fun getCallRecordList(homeFollow: HomeFollow): Observable<HttpResult<CallRecordList>> {
        return RetrofitHelper.service().getCallRecordList(homeFollow)
            .compose(SchedulerUtils.ioToMain())
    }

    //IM页面信息
    fun getImPageInfo(videoCall: QuickTipsRequest): Observable<HttpResult<impageinfo>> {
        // The request is typed QuickTipsRequest, and the result is the impageinfo bean inside
        // HttpResult.
        return RetrofitHelper.service().getImPageInfo(videoCall).compose(SchedulerUtils.ioToMain())
    }

    //守护记录列表
    fun startRequestGuard(request: GuardRequest): Observable<HttpResult<GuardRecordList>> {
        // Forwards to the service's requestGuard call, and the result is a GuardRecordList.
        return RetrofitHelper.service().requestGuard(request).compose(SchedulerUtils.ioToMain())
    }

}
