/*
 * The Presenter requests a phone code and binds an account. The View gets a no-argument callback
 * for each success.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.BindAccount

import zyxd.fish.live.mvp.bean.Code

class RegisterContract {

    interface View : IView {
        fun getTelCodeSuccess()
        fun bindPhoneSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getTelCode(code: Code)
        fun bindAccount(bindAccount: BindAccount)
    }
}
