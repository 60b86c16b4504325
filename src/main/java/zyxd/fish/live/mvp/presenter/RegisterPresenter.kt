/*
 * Phone verification-code and phone-binding requests show the global loading overlay, run
 * RegisterModel observables through retryWhen(RetryWithDelay()) and report to the NetCallback set
 * by setNetCallback instead of to view methods. setNetCallback has to run before a request for its
 * result to be delivered. Results are also delivered only while mView is non-null. The first
 * argument of onSuccess and onFail tells the caller which request and outcome it got.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity
import android.util.Log

import com.callenia.baselibrary.bean.BindAccount
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.contract.RegisterContract
import zyxd.fish.live.mvp.model.RegisterModel

/**
 * 类描述：注册Presenter
 */

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {
    private val model: RegisterModel by lazy {RegisterModel()}
    /**
     * Stays null until setNetCallback runs, and every delivery uses ?., so with no callback a
     * result is dropped without notice.
     */
    private var netCallback: NetCallback? = null

    /**
     * 描述：设置接口的回调
     */
    fun setNetCallback(callback: NetCallback) {
        netCallback = callback
    }


    /**
     * 描述：获取注册验证码
     */
    override fun getTelCode(user: Code) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        val disposable1 = model
            .getTelCode(user)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    // The overlay closes before the callback here, whereas bindAccount closes it
                    // after.
                    MyLoadViewManager.getInstance().close()
                    if (it.code != 0) {
                        // Both outcomes of the code request pass 1 as the first argument, so only
                        // onFail versus onSuccess tells them apart. For example, a reply with code
                        // 5 gives onFail(1, msg).
                        netCallback?.onFail(1, msg = it.msg)
                    } else {
                        netCallback?.onSuccess(1, msg = it.msg)
                    }
                }
            }, Consumer {
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    // The throwable's own text is replaced by a fixed message.
                    netCallback?.onFail(1, msg = "获取验证码未知错误异常")
                }
            })
        addSubscription(disposable1)
    }

    /**
     * 描述：进行手机号绑定
     */
    override fun bindAccount(account: BindAccount) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity() as Activity)
        Log.i("bindAccount", account.toString())
        val disposable1 = model
            .bindAccount(account)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    Log.i("bindAccount", it.toString())
                    if (it.code != 0) {
                        // Server failure passes the server's own code, so code 1002 gives
                        // onFail(1002, msg). Success always reports 2, and a thrown error reports
                        // -1.
                        netCallback?.onFail(it.code, msg = it.msg)
                    } else {
                        netCallback?.onSuccess(2, msg = it.msg)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer {
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    netCallback?.onFail(-1, msg = "电话号码认证未知错误异常")
                }
            })
        addSubscription(disposable1)
    }

}
