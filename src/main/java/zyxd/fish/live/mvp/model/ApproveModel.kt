/*
 * Builds an Observable for each of the two verification requests and adds
 * SchedulerUtils.ioToMain(). Neither method subscribes, so the caller owns the subscription and
 * its disposal.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.AnchorApprove
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.RealNameVerifyRequest

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Verification endpoints.
 */
class ApproveModel : BaseModel() {

    //视频认证
    fun anchorApprove(anchorApprove: AnchorApprove): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().anchorApprove(anchorApprove).compose(SchedulerUtils.ioToMain())
    }

    //实名认证；回复为空时按错误处理
    fun realNameVerify(request: RealNameVerifyRequest): Observable<HttpResult<Any?>> {
        // Throwing inside map turns a null reply into an onError signal before the scheduler step,
        // so subscribers never receive a null item and handle it in their error path.
        return RetrofitHelper.service().realNameVerify(request)
            .map { it ?: throw IllegalStateException("core/verified: empty reply") }
            .compose(SchedulerUtils.ioToMain())
    }
}
