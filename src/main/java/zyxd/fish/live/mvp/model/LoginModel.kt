/*
 * Sends a LoginRequest to the service's newlogin call and returns the HttpResult<LoginResponse>
 * stream composed with SchedulerUtils.ioToMain(). No state is held, and the caller subscribes.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.LoginRequest
import com.callenia.baselibrary.bean.LoginResponse

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

class LoginModel : BaseModel() {


    //新登录接口
    fun newlogin(json: LoginRequest): Observable<HttpResult<LoginResponse>> {
        return RetrofitHelper.service().newlogin(json).compose(SchedulerUtils.ioToMain())
    }
}
