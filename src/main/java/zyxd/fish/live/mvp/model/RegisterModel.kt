/*
 * Forwards a Code bean to getTelCode and a BindAccount to bindAccount on RetrofitHelper.service(),
 * each composed with SchedulerUtils.ioToMain(). Both results are typed HttpResult<Any>, so callers
 * receive no typed body.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.BindAccount
import com.callenia.baselibrary.bean.HttpResult

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.mvp.bean.Code

class RegisterModel : BaseModel() {

    fun getTelCode(json: Code): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().getTelCode(json).compose(SchedulerUtils.ioToMain())
    }


    fun bindAccount(bindAccount: BindAccount): Observable<HttpResult<Any>> {
        return RetrofitHelper.service().bindAccount(bindAccount)
            .compose(SchedulerUtils.ioToMain())
    }


}
