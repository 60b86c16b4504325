/*
 * Pages through the visitors list. buildContent wires the adapter and an end-of-list scroll
 * listener, then asks for page 1, and each load sends the user id with currentPage.
 * getvisiterListSuccess adds rankList.a as rows, treats b as the page it returned and c as the
 * page count. It replaces the rows on the first page, appends them after that and moves
 * currentPage past b. Of the contract's callbacks, only the visitor one does anything; the guard
 * and call-record ones are empty.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.visiter
import com.callenia.baselibrary.bean.visiterList
import zyxd.fish.live.R
import zyxd.fish.live.adapter.RelationListAdapter2
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.RankContract
import zyxd.fish.live.mvp.presenter.RankPresenter
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.showToast

/**
 * 谁看过我 (the chat list's visitors entry): the users who looked at my page, newest first, page
 * by page from core/visiterList (RankPresenter) as the list is scrolled to its end. Each row
 * answers with a greeting or a message (RelationListAdapter2); a tap on a row opens that user's
 * page.
 */
class visiterActivity : CodePage(), RankContract.View {
    private val mPresenter: RankPresenter by lazy { RankPresenter() }
    private val visiters: MutableList<visiter> = ArrayList()
    private val mAdapter: RelationListAdapter2 by lazy { RelationListAdapter2(visiters) }
    /**
     * The page the next load asks for. It becomes the returned page plus one after each success.
     */
    private var currentPage = 1
    /**
     * Page count from the last response. Once currentPage passes it, the scroll listener stops
     * loading.
     */
    private var totalPage = 1
    /**
     * True while a request is out. It keeps repeated idle scrolls at the end from asking for the
     * same page twice.
     */
    private var loading = false
    private lateinit var emptyView: TextView

    override fun pageTitle() = "谁看过我"

    override fun buildContent(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        // Hidden until a response leaves the list empty.
        emptyView = addText("还没有人看过你，完善资料会更受欢迎哦", 14f, "#999999")
        emptyView.visibility = View.GONE
        val recycler = RecyclerView(this)
        val manager = LinearLayoutManager(this)
        recycler.layoutManager = manager
        recycler.adapter = mAdapter
        content.addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // Only a tap on the row itself opens the user's page, and only for a position inside the
        // current rows. Other child clicks are ignored here.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.layout_item && position < visiters.size) {
                MFGT.gotoUserInfoActivity(this, visiters[position].userId)
            }
        }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads only when scrolling stops with the last row in view, pages remain and no
                // request is out. An empty list gives a size - 1 of -1, so the position check
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastVisibleItemPosition() >= visiters.size - 1
                    && currentPage <= totalPage && !loading
                ) {
                    load()
                }
            }
        })
        // Asks for page 1; every later page is asked for by the scroll listener.
        load()
    }

    private fun load() {
        loading = true
        mPresenter.getvisiterList(HomeFollow(CacheData.mUserId, currentPage))
    }

    override fun getvisiterListSuccess(rankList: visiterList) {
        loading = false
        // A b of 1 or less replaces the rows. A reply with b = 2 appends instead and sets
        // currentPage to 3.
        if (rankList.b <= 1) {
            visiters.clear()
        }
        visiters.addAll(rankList.a)
        totalPage = rankList.c
        // Taken from the response, so the next request follows the page the server returned.
        currentPage = rankList.b + 1
        mAdapter.notifyDataSetChanged()
        emptyView.visibility = if (visiters.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getGuardListSuccess(rankList: GuardRecordList) {}

    override fun getCallRecordListSuccess(callLogList: CallRecordList) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // currentPage is unchanged, so clearing loading lets the next idle scroll at the end retry
        // the same page.
        loading = false
        showToast(this, this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in buildContent.
        mPresenter.detachView()
    }
}
