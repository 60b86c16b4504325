/*
 * Submits the two kinds of verification and reports each reply. anchorApprove drives the contract
 * view: it shows a loading state, then hands the view either the error or the result.
 * realNameVerify reports to the NetCallback given through setNetCallback, and it uses the shared
 * loading dialog of the current activity instead of the view. Both requests go through the lazily
 * built ApproveModel with RetryWithDelay in retryWhen, and each subscription is handed to
 * addSubscription.
 */
package zyxd.fish.live.mvp.presenter

import android.app.Activity

import com.callenia.baselibrary.bean.AnchorApprove
import com.callenia.baselibrary.bean.RealNameVerifyRequest
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.ApproveContract
import zyxd.fish.live.mvp.model.ApproveModel

/**
 * 认证：视频认证和实名认证
 */
class ApprovePresenter : BasePresenter<ApproveContract.View>(), ApproveContract.Presenter {

    private val model: ApproveModel by lazy { ApproveModel() }

    /**
     * Receives the real-name result; stays null until setNetCallback is called.
     */
    private var netCallback: NetCallback? = null

    /**
     * The callback is read when the reply arrives, not when the request is sent, so the one set at
     * that moment receives the result.
     */
    fun setNetCallback(callback: NetCallback) {
        netCallback = callback
    }

    /**
     * 视频认证提交
     */
    override fun anchorApprove(anchorApprove: AnchorApprove) {
        // Each reply branch below hides the loading state again, as long as a view is attached
        // when the reply arrives.
        mView?.showLoading()
        LogUtil.d("anchorApprove", anchorApprove.toString())
        val disposable = model.anchorApprove(anchorApprove)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("anchorApprove", result.toString())
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        // With code 0 and no data, the server's message goes to approveSuccess
                        // instead.
                        it.approveSuccess(result.data ?: result.msg)
                    }
                    it.hideLoading()
                }
            }, { t ->
                mView?.let {
                    it.hideLoading()
                    // The view gets 0 for both code and msgCode, and a null exception message
                    // becomes the text "null" through string concatenation.
                    it.showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }

    /**
     * 实名认证提交，结果交给NetCallback
     */
    override fun realNameVerify(request: RealNameVerifyRequest) {
        val activity = ZyBaseAgent.getActivity()
        // The is-check also rules out a null result, so without a current activity no dialog
        // opens, though close is still called on both reply paths.
        if (activity is Activity) {
            MyLoadViewManager.getInstance().show(activity)
        }
        LogUtil.d("realNameVerify", request.toString())
        val disposable = model.realNameVerify(request)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                MyLoadViewManager.getInstance().close()
                LogUtil.d("realNameVerify", result.toString())
                if (result.code != 0) {
                    netCallback?.onFail(result.code, msg = result.msg)
                } else {
                    netCallback?.onSuccess(result.code, msg = result.msg)
                }
            }, { t ->
                MyLoadViewManager.getInstance().close()
                // Transport failures use -1, while server failures above pass the server's own
                // code.
                netCallback?.onFail(-1, msg = "实名认证未知错误异常：" + t.message)
            })
        addSubscription(disposable)
    }
}
