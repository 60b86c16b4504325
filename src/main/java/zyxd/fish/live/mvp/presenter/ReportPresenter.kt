/*
 * Submits a report through ReportModel with retryWhen(RetryWithDelay()) and tells the view the
 * outcome. A non-zero code goes to showError, code 0 goes to reportSuccess, and an error that
 * survives the retry goes to showError with codes 0, 0.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.Report
import com.callenia.baselibrary.utils.LogUtil

import io.reactivex.functions.Consumer

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.ReportContract
import zyxd.fish.live.mvp.model.ReportModel

/**
 *  描 述：举报</p>
 */
class ReportPresenter : BasePresenter<ReportContract.View>() , ReportContract.Presenter {

    private val model: ReportModel by lazy { ReportModel() }

    /**
     * 描述：举报
     */
    override fun report(report: Report) {
        // Only the request is logged, not the reply.
        LogUtil.d("举报", report.toString())
        val disposable1 = model
            .report(report)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {
                mView?.apply {
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        reportSuccess()
                    }
                    // hideLoading runs on both outcomes, but this method never shows a loading
                    // indicator, so anything hidden here was shown by the caller.
                    hideLoading()
                }
            }, Consumer {
                mView?.apply {
                   hideLoading()
                    showError(0, 0, it.message + "")
                }
            })
        addSubscription(disposable1)
    }

}
