/*
 * Runs two H5menuResult-based requests through a lazily built EtcTwoModel and reports each result
 * to the view, where code 0 means success and any other code goes to showError. Both methods show
 * the shared loading overlay, log the request and response, retry through RetryWithDelay and hand
 * the subscription to addSubscription.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.EtcTwoContract
import zyxd.fish.live.mvp.model.EtcTwoModel

class EtcTwoPresenter : BasePresenter<EtcTwoContract.View>(), EtcTwoContract.Presenter {
    private val model: EtcTwoModel by lazy {
        EtcTwoModel()
    }

    override fun certifiInfo(goodRequest: H5menuResult) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity())
        LogUtil.d("certifiInfo", (goodRequest.toString()))
        val disposable = model.certifiInfo(goodRequest).retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    LogUtil.d("certifiInfo", (it.toString()))
                    // Here the overlay is closed after the view callback runs, the reverse of the
                    // error path, so the callback executes while the overlay is still shown.
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        certifiInfoSuccess(it.data)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer { t ->
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    // A Throwable reaches this Consumer only after RetryWithDelay stops retrying;
                    // a null message becomes the text "null".
                    showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }

    override fun getUserAuthInfo(h5menuResult: H5menuResult) {
        MyLoadViewManager.getInstance().show(ZyBaseAgent.getActivity())
        LogUtil.d("getUserAuthInfo", (h5menuResult.toString()))
        val disposable = model.getUserAuthInfo(h5menuResult).retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    LogUtil.d("getUserAuthInfo", (it.toString()))
                    // Same branching as certifiInfo: non-zero codes, including 2, go to showError,
                    // and 0 passes it.data to getUserAuthInfoSuccess.
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        getUserAuthInfoSuccess(it.data)
                    }
                    MyLoadViewManager.getInstance().close()
                }
            }, Consumer { t ->
                mView?.apply {
                    MyLoadViewManager.getInstance().close()
                    showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }
}
