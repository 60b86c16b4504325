/*
 * Runs a user search through the lazily built SearchModel, retried with RetryWithDelay, and
 * reports it to the attached view. Loading is shown first and hidden once the error or the result
 * list has been delivered.
 */
package zyxd.fish.live.mvp.presenter

import com.callenia.baselibrary.bean.HomeSearch
import com.callenia.baselibrary.utils.LogUtil

import zyxd.fish.live.base.BasePresenter
import zyxd.fish.live.http.function.RetryWithDelay
import zyxd.fish.live.mvp.contract.SearchContract
import zyxd.fish.live.mvp.model.SearchModel

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private val model: SearchModel by lazy { SearchModel() }

    /**
     * 搜索用户
     */
    override fun getSearchUserList(homeSearch: HomeSearch) {
        // If no view is attached now, no loading shows, yet a view attached when the reply arrives
        // still gets hideLoading.
        mView?.showLoading()
        LogUtil.d("getSearchUserList", homeSearch.toString())
        val disposable = model.getSearchUserList(homeSearch)
            .retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mView?.let {
                    LogUtil.d("getSearchUserList", result.toString())
                    if (result.code != 0) {
                        it.showError(result.code, result.msgCode, result.msg)
                    } else {
                        it.getSearchUserListSuccess(result.data)
                    }
                    it.hideLoading()
                }
            }, { t ->
                mView?.let {
                    it.hideLoading()
                    it.showError(0, 0, t.message + "")
                }
            })
        addSubscription(disposable)
    }
}
