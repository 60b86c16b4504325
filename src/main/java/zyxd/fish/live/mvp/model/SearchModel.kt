/*
 * Builds the user search Observable. Holds no state, so each call invokes the service anew and the
 * caller subscribes.
 */
package zyxd.fish.live.mvp.model

import com.callenia.baselibrary.base.BaseModel
import com.callenia.baselibrary.bean.HomeSearch
import com.callenia.baselibrary.bean.HomeSearchList
import com.callenia.baselibrary.bean.HttpResult

import io.reactivex.Observable

import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils

class SearchModel : BaseModel() {

    //搜索用户
    fun getSearchUserList(homeSearch: HomeSearch): Observable<HttpResult<HomeSearchList>> {
        // The service method it calls is named searchUserList, not getSearchUserList.
        return RetrofitHelper.service().searchUserList(homeSearch).compose(SchedulerUtils.ioToMain())
    }
}
