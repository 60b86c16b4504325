package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.H5menuResult
import com.callenia.baselibrary.bean.UserAuthInfoRespond
import com.callenia.baselibrary.bean.certifiInfo

/**
 * Contract for the in-app verification page: the verification states and the auth info.
 */
class EtcTwoContract {

    interface View : IView {
        fun certifiInfoSuccess(info: certifiInfo)
        fun getUserAuthInfoSuccess(userAuthInfoRespond: UserAuthInfoRespond)
    }

    /**
     * Both requests take the user's id as an H5menuResult.
     */
    interface Presenter : IPresenter<View> {
        fun certifiInfo(goodRequest: H5menuResult)
        fun getUserAuthInfo(h5menuResult: H5menuResult)
    }
}
