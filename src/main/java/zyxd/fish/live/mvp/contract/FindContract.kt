package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.Location
import com.callenia.baselibrary.bean.NextUserList
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.maplocation

/**
 * Contract for the find pages and the person pages that page through the found users.
 */
class FindContract {

    interface View : IView {
        /**
         * Has no request method in this contract's Presenter: the screen's own filter asks for it.
         */
        fun startFilter(type: Int, filterType: Int)
        fun getLocationSuccess(bean: maplocation)
        fun getNextUserListSuccess(beans: NextUserList)
    }

    interface Presenter : IPresenter<View> {
        fun getLocation(location: Location)
        fun getNextUserList(test: Test)
    }
}
