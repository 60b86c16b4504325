/*
 * The Presenter requests wallet info for a User, and the View exposes money selection by index.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView

import zyxd.fish.live.mvp.bean.User

class WalletContract {

    interface View : IView {
        fun selectMoney(index: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getWalletInfo(user: User)
    }
}
