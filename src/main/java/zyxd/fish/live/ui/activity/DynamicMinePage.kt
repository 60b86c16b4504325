package zyxd.fish.live.ui.activity

import android.content.Intent
import android.os.Bundle
import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import io.reactivex.Observable
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper

/**
 * 我的动态 (from the mine page, my own page and the daily tasks): my posts (core/myDynamicList),
 * newest first, and "发布" for a new one (SendActivity; its result 101 loads the list again).
 */
class DynamicMinePage : DynamicListPage() {

    override fun pageTitle() = "我的动态"

    override fun emptyText() = "还没有发布过动态，快去发布第一条吧"

    override fun buildContent(savedInstanceState: Bundle?) {
        super.buildContent(savedInstanceState)
        setRightAction("发布") {
            startActivityForResult(Intent(this, SendActivity::class.java), 101)
        }
    }

    override fun requestPage(page: Int): Observable<HttpResult<PersonaDynamicRespondList>> =
        RetrofitHelper.service().requestDynamicMine(DynamicMineRequest(CacheData.mUserId, page, 0))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 101) {
            reload()
        }
    }
}
