package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.AnchorApprove
import com.callenia.baselibrary.bean.RealNameVerifyRequest

/**
 * Contract for the verification pages: video (anchor) verification and real-name verification.
 */
class ApproveContract {

    interface View : IView {
        /**
         * Called when the video verification was accepted; any is the reply's data.
         */
        fun approveSuccess(any: Any)
    }

    /**
     * realNameVerify reports through the presenter's NetCallback, not through View.
     */
    interface Presenter : IPresenter<View> {
        fun anchorApprove(anchorApprove: AnchorApprove)
        fun realNameVerify(request: RealNameVerifyRequest)
    }
}
