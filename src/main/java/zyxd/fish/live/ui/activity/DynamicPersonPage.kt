/*
 * Fills DynamicListPage's two hooks for someone else's posts, taking the user and the title from
 * the opening intent.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PersonaDynamicRequest
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import io.reactivex.Observable
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper

/**
 * Another user's posts (from their page, with the extras "userId" and "nickName"):
 * core/userDynamicList as seen by me.
 */
class DynamicPersonPage : DynamicListPage() {

    override fun pageTitle(): String {
        val nickName = intent.getStringExtra("nickName")
        // A missing or empty nickname falls back to "TA的动态".
        return if (nickName.isNullOrEmpty()) "TA的动态" else nickName + "的动态"
    }

    override fun emptyText() = "TA还没有发布过动态"

    override fun requestPage(page: Int): Observable<HttpResult<PersonaDynamicRespondList>> =
        RetrofitHelper.service().requestPersonaDynamic(
            PersonaDynamicRequest(CacheData.mUserId, intent.getLongExtra("userId", 0L), page)
        )
}
