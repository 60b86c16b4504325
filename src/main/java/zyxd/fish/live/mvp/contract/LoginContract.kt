/*
 * The Presenter submits LoginRegister data; the View adds no callbacks beyond IView.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView

import zyxd.fish.live.mvp.bean.LoginRegister

class LoginContract {

    interface View : IView

    interface Presenter : IPresenter<View> {
        fun login(user: LoginRegister)
    }
}
