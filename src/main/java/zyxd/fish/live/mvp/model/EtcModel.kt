/*
 * Builds Observables for the remark-name check and the in-app purchase report. Holds no state; the
 * caller subscribes and reads each reply.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.GoogleIAPCallBack
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PayData
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.bean.refreshHello

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

class EtcModel : BaseModel() {

    //检查备注昵称
    fun checkRemarkNickname(request: QuickAccostUserbean): Observable<refreshHello> {
        // Not wrapped in HttpResult: the whole refreshHello reaches the subscriber as it came from
        // the service.
        return RetrofitHelper.service().checkRemarkNickname(request).compose(SchedulerUtils.ioToMain())
    }

    //内购回调
    fun googleIAPCallBack(request: GoogleIAPCallBack): Observable<HttpResult<PayData>> {
        // Unlike the check above, this reply is wrapped as HttpResult<PayData>.
        return RetrofitHelper.service().googleIAPCallBack(request).compose(SchedulerUtils.ioToMain())
    }
}
