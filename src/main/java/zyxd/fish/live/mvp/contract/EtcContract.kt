package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.GoogleIAPCallBack
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PayData
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.bean.refreshHello

/**
 * Contract for small requests of several screens: checking a remark name and reporting an
 * in-app purchase.
 */
class EtcContract {

    interface View : IView {
        /**
         * Receives the bare reply; its code tells whether the name may be used.
         */
        fun checkRemarkNicknameSuccess(payData: refreshHello)
        fun paySuccess2(payData: HttpResult<PayData>)
    }

    interface Presenter : IPresenter<View> {
        fun checkRemarkNickname(request: QuickAccostUserbean)
        fun googleIAPCallBack(request: GoogleIAPCallBack)
    }
}
