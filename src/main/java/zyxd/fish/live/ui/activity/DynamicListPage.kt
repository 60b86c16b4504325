/*
 * Subclasses supply the request for one page and the empty text, and this class does the rest.
 * buildContent wires the adapter and a scroll listener, which calls load when the end of the list
 * comes into view. load asks for currentPage and takes the next page and the page count from the
 * reply. onResume calls reload, so each return to the page starts again from page 1. The page
 * itself is both the like and the follow callback: the two onUpdate overloads.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PersonaDynamicRespond
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import io.reactivex.Observable
import zyxd.fish.live.adapter.HomeDynamicAdapter
import zyxd.fish.live.callback.LikeCallback
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.MyVideoCallback
import zyxd.fish.live.callback.ZanCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.http.rx.SchedulerUtils
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.ui.view.MyVideoDialog
import zyxd.fish.live.utils.showToast

/**
 * One user's posts, page by page as the list is scrolled to its end, drawn as the home page's
 * dynamics (HomeDynamicAdapter): likes go to core/likeDynamic, a follow to core/follow, a video
 * plays full screen, a removed post leaves the list. The two pages differ in whose posts they ask
 * for ([requestPage]).
 */
abstract class DynamicListPage : CodePage(), ZanCallback, LikeCallback {
    /**
     * The adapter holds this same list, so adds and removals must be followed by a notify.
     */
    private val dataList: MutableList<PersonaDynamicRespond> = ArrayList()
    private lateinit var mAdapter: HomeDynamicAdapter
    private lateinit var emptyView: TextView
    /**
     * currentPage is the next page to ask for, and totalPage is the count from the reply. Both
     * start at 1 so that the first load passes the scroll check.
     */
    private var currentPage = 1
    private var totalPage = 1
    /**
     * load sets the flag, and both outcomes clear it. Only the scroll listener checks it; reload
     * does not.
     */
    private var loading = false

    /** The page of posts to show. */
    abstract fun requestPage(page: Int): Observable<HttpResult<PersonaDynamicRespondList>>

    /** What the page says when there is no post. */
    abstract fun emptyText(): String

    override fun buildContent(savedInstanceState: Bundle?) {
        emptyView = addText(emptyText(), 14f, "#999999")
        emptyView.visibility = View.GONE
        // The page itself fills the last four callback slots. The offset parameter (second) is
        // given null.
        mAdapter = HomeDynamicAdapter(
            dataList, null, CacheData.mOssPath, CacheData.mUserId,
            object : MsgCallback {
                // The adapter reports a post by its index, and an out-of-range index is ignored.
                // The post only leaves the local list here; this code sends no request.
                override fun onUpdate(index: Int) {
                    if (index in dataList.indices) {
                        dataList.removeAt(index)
                        mAdapter.notifyDataSetChanged()
                        emptyView.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            },
            object : MyVideoCallback {
                override fun onCallback(video: FixedTextureVideoView, path: String, position: Int) {
                    // The chosen video opens in a full-screen dialog with its path and the
                    // position the list reached.
                    MyVideoDialog(this@DynamicListPage, path, position).show()
                }
            },
            this, this, this, this
        )
        val recycler = RecyclerView(this)
        val manager = LinearLayoutManager(this)
        recycler.layoutManager = manager
        recycler.adapter = mAdapter
        // A height of 0 with weight 1 lets the list fill the space left under the views added
        // above it.
        content.addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A load starts once scrolling stops with the last row in view. For example, with
                // 10 posts and row 9 visible, a load runs. After the last page, for example page 3
                // of 3, currentPage becomes 4, which is above totalPage, and loading stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastVisibleItemPosition() >= dataList.size - 1
                    && currentPage <= totalPage && !loading
                ) {
                    load()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts over from page 1, so a post added or removed elsewhere shows up.
        reload()
    }

    /** Starts again from the first page. */
    fun reload() {
        // Both counters go back to 1 so that the next reply's b (1 or less) clears the old list.
        currentPage = 1
        totalPage = 1
        load()
    }

    private fun load() {
        loading = true
        requestPage(currentPage)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                loading = false
                // After an error code the paging state is unchanged, so the next scroll asks for
                // the same page again.
                if (result.code != 0) {
                    showToast(this, this, result.msg)
                    return@subscribe
                }
                val list = result.data
                // b is the page number in the reply. Page 1 (or less) replaces the list, and later
                // pages are appended. For example, b=2 and c=5 make currentPage 3 and totalPage 5.
                if (list.b <= 1) dataList.clear()
                dataList.addAll(list.a)
                totalPage = list.c
                currentPage = list.b + 1
                mAdapter.notifyDataSetChanged()
                emptyView.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
            }, { error ->
                loading = false
                // A failure leaves currentPage as it was, so a later scroll to the end retries
                // that page.
                LogUtil.d("动态列表加载失败：" + error.message)
                showToast(this, this, "加载失败，请稍后重试")
            })
    }

    /** Like (1) or unlike (2) a post. */
    override fun onUpdate(userId: Long?, id: String, type: Int) {
        // The adapter's type value is passed through as is. Only an error code is shown, and the
        // list itself is not changed here.
        RetrofitHelper.service().getlikeDynamic(likeDynamicRequest(CacheData.mUserId, id, type))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                if (result.code != 0) showToast(this, this, result.msg)
            }, { error -> LogUtil.d("点赞失败：" + error.message) })
    }

    /** Follows the post's author. */
    override fun onUpdate(userId: Long) {
        // The author is sent as a one-element list. A toast reports success, or the server message
        // when the request fails.
        RetrofitHelper.service().follow(Follow(CacheData.mUserId, mutableListOf(userId)))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                showToast(ZyBaseAgent.getApplication(), this, if (result.code == 0) "关注成功" else result.msg)
            }, { error -> LogUtil.d("关注失败：" + error.message) })
    }
}
