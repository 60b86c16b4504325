/*
 * Sends the remark-nickname check and the in-app purchase callback through the lazily built
 * EtcModel, retried with RetryWithDelay, and hands each reply to the view whole. No code is
 * checked here, so the view must read the reply's code itself. A transport error becomes showError
 * with 0 codes and the exception message.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.GoogleIAPCallBack
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.EtcContract
import zyxd.fish.live.mvp.model.EtcModel

class EtcPresenter : BasePresenter<EtcContract.View>(), EtcContract.Presenter {

    private val model: EtcModel by lazy { EtcModel() }

    /**
     * 检查备注昵称，回复原样交给视图
     */
    override fun checkRemarkNickname(request: QuickAccostUserbean) {
        LogUtil.d("checkRemarkNickname", request.toString())
        val disposable = model.checkRemarkNickname(request)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("checkRemarkNickname", result.toString())
                    // Called even for a non-zero code. Nothing is shown if no view is attached
                    // when the reply comes.
                    it.checkRemarkNicknameSuccess(result)
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }

    /**
     * 内购回调，回复原样交给视图
     */
    override fun googleIAPCallBack(request: GoogleIAPCallBack) {
        LogUtil.d("googleIAPCallBack", request.toString())
        val disposable = model.googleIAPCallBack(request)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("googleIAPCallBack", result.toString())
                    it.paySuccess2(result)
                }
            }, { t ->
                mView?.showError(0, 0, t.message + "")
            })
        addSubscription(disposable)
    }
}
