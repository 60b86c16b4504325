/*
 * Passes the outcome of a request to LoginActivity.startInitCustomer: a failure passes false, and
 * a success casts the data to Respond and passes its a field.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.Respond

import zyxd.fish.live.request.RequestBack

/**
 * 客服入口请求回调
 */
internal class InitCustomerCallback(private val activity: LoginActivity): RequestBack() {
    override fun onFail(msg: String, code: Int, flag: Int) {
        super.onFail(msg, code, flag)
        activity.startInitCustomer(false)
    }

    override fun onSuccess(data: Any, msg: String, code: Int, flag: Int) {
        super.onSuccess(data, msg, code, flag)
        val respond = data as Respond
        activity.startInitCustomer(respond.a)
    }


}
