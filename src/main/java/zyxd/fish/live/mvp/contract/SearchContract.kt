/*
 * Pairs the user search request, sent as a HomeSearch body, with one callback that receives the
 * resulting HomeSearchList.
 */
package zyxd.fish.live.mvp.contract

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import com.callenia.baselibrary.bean.HomeSearch
import com.callenia.baselibrary.bean.HomeSearchList

/**
 * Contract for searching users.
 */
class SearchContract {

    interface View : IView {
        fun getSearchUserListSuccess(searchList: HomeSearchList)
    }

    interface Presenter : IPresenter<View> {
        fun getSearchUserList(homeSearch: HomeSearch)
    }
}
