/*
 * Builds Observables for the two verification-page requests. Both take the same H5menuResult body
 * and differ only in the service call and the reply type.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.UserAuthInfoRespond
import com.callenia.baselibrary.bean.certifiInfo

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

/**
 * Verification endpoints of the in-app verification page.
 */
class EtcTwoModel : BaseModel() {

    //审核结果
    fun certifiInfo(request: H5menuResult): Observable<HttpResult<certifiInfo>> {
        // The service method is named getcertifiInfo, not certifiInfo like this wrapper.
        return RetrofitHelper.service().getcertifiInfo(request).compose(SchedulerUtils.ioToMain())
    }

    //用户认证信息
    fun getUserAuthInfo(request: H5menuResult): Observable<HttpResult<UserAuthInfoRespond>> {
        return RetrofitHelper.service().getUserAuthInfo(request).compose(SchedulerUtils.ioToMain())
    }
}
