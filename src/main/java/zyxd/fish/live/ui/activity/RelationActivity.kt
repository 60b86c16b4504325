/*
 * Shows one of four relation lists, chosen by the user_relation extra, and pages through it.
 * buildContent reads the list kind once, wires the adapter and an end-of-list scroll listener,
 * then asks for page 1. Each load marks a request as out and sends the user id, the kind and
 * currentPage to the presenter. getRelationListSuccess replaces the rows for page 1 and appends
 * them after that, then moves currentPage past the returned page, so the next load asks for the
 * following one. Removing a user from the black list drops that row only once the server confirms
 * it.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.AddBlack
import com.callenia.baselibrary.bean.Relation
import com.callenia.baselibrary.bean.RelationList
import com.callenia.baselibrary.bean.RelationRequest
import zyxd.fish.live.R
import zyxd.fish.live.adapter.RelationListAdapter
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.RelationContract
import zyxd.fish.live.mvp.presenter.RelatinPresenter
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.showToast

/**
 * The relation lists (MFGT.gotoRelationActivity with "user_relation"): 1 my friends (we like each
 * other), 2 the users I like, 3 the users who like me, 4 my black list (each row with a button
 * that takes the user off it). Pages come from core/myFollowList (RelatinPresenter) as the
 * list is scrolled to its end; a tap on a row opens that user's page.
 */
class RelationActivity : CodePage(), RelationContract.View {
    private val mPresenter: RelatinPresenter by lazy { RelatinPresenter() }
    private val relations: MutableList<Relation> = ArrayList()
    private val mAdapter: RelationListAdapter by lazy { RelationListAdapter(relations) }
    /**
     * List kind, 1 to 4. It is sent with every page request and also given to the adapter before
     * the first bind.
     */
    private var relationType = 1
    /**
     * The page the next load asks for. It starts at 1 and becomes the returned page plus one after
     * each success, so after page 2 it is 3.
     */
    private var currentPage = 1
    /**
     * Page count from the last response. With totalPage 3, page 3 leaves currentPage at 4, so the
     * scroll listener asks for nothing more.
     */
    private var totalPage = 1
    /**
     * True from a request until its success or error. It keeps a second idle scroll at the end
     * from asking for the same page again.
     */
    private var loading = false
    private lateinit var emptyView: TextView

    /**
     * Reads the extra itself rather than relationType. Any value other than 2, 3 or 4, including a
     * missing extra, gives the friends title.
     */
    override fun pageTitle(): String = when (intent.getIntExtra("user_relation", 1)) {
        2 -> "我喜欢的"
        3 -> "喜欢我的"
        4 -> "黑名单"
        else -> "好友"
    }

    override fun buildContent(savedInstanceState: Bundle?) {
        relationType = intent.getIntExtra("user_relation", 1)
        mPresenter.attachView(this)
        // Hidden until a response or a removal leaves no rows. The black list gets its own
        // wording.
        emptyView = addText(if (relationType == 4) "黑名单为空" else "暂无数据", 14f, "#999999")
        emptyView.visibility = View.GONE
        val recycler = RecyclerView(this)
        val manager = LinearLayoutManager(this)
        recycler.layoutManager = manager
        mAdapter.setRelationType(relationType)
        recycler.adapter = mAdapter
        // A height of 0 with weight 1 lets the list fill the space left under the views added
        // before it.
        content.addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // The position is checked against the current rows before it is used as an index.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (position < relations.size) {
                MFGT.gotoUserInfoActivity(this, relations[position].id)
            }
        }
        // RelationListAdapter hands a tap on the whole row (layout_item) on as a child click too.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (position < relations.size) {
                when (view.id) {
                    // The position goes with the request, so removeBlackListSuccess knows which
                    // row to drop.
                    R.id.iv_remove_blacklist ->
                        mPresenter.removeBlackList(AddBlack(CacheData.mUserId, relations[position].id), position)
                    R.id.layout_item -> MFGT.gotoUserInfoActivity(this, relations[position].id)
                }
            }
        }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loads only when scrolling stops with the last row in view, pages remain and no
                // request is out. With no rows, size - 1 is -1, so the position check passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastVisibleItemPosition() >= relations.size - 1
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
        mPresenter.getRelationList(RelationRequest(CacheData.mUserId, relationType, currentPage))
    }

    override fun getRelationListSuccess(relationList: RelationList) {
        loading = false
        // A page number of 1 or less replaces the rows, so a fresh first page never duplicates
        // them. Any later page appends.
        if (relationList.page <= 1) {
            relations.clear()
        }
        relations.addAll(relationList.list)
        totalPage = relationList.totalPage
        // Taken from the response, not counted up here, so the next request follows the page the
        // server sent.
        currentPage = relationList.page + 1
        mAdapter.notifyDataSetChanged()
        emptyView.visibility = if (relations.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun removeBlackListSuccess(position: Int) {
        // The row is dropped by the position it had when the request went out. The bound check
        // covers a list that has shrunk since then.
        if (position < relations.size) {
            relations.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
        showToast(this, this, "已移出黑名单")
        emptyView.visibility = if (relations.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // currentPage is left as it was, so clearing loading lets the next idle scroll at the end
        // ask for the same page again.
        loading = false
        showToast(this, this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in buildContent.
        mPresenter.detachView()
    }
}
