/*
 * Pairs the report request with one success callback that carries no reply data, so the view
 * learns only that the report went through.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.Report

/**
 * Contract for reporting a user.
 */
class ReportContract {

    interface View : IView {
        fun reportSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun report(report: Report)
    }
}
