/*
 * The Presenter requests system message status, banners and the user's package. Each result
 * returns through the View callback named after it with a Success suffix.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.SystemMsgResponse
import com.callenia.baselibrary.bean.UserId
import com.callenia.baselibrary.bean.UserMoney
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest

import zyxd.fish.live.mvp.bean.User

class MsgContract {

    interface View : IView {
        fun getSystemMsgStatusSuccess(systemMsgStatus: SystemMsgResponse)
        /**
         * Same banner signature as in HomeContract, with an Int position passed along with the
         * list.
         */
        fun getbannerListSuccess(user: bannerList,position:Int)
        fun userPackageSuccess(user: UserMoney)
    }

    interface Presenter : IPresenter<View> {
        fun getSystemMsgStatus(user: User)
        fun getbannerList(te: bannerRequest)
        fun userPackage(user: UserId)
    }
}
