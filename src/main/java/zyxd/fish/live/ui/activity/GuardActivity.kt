/*
 * Shows a paged list of guard records for the current user, with the title and empty-state wording
 * chosen by CacheData.mSex. initData attaches the activity to RankPresenter, and initView wires
 * pull-to-refresh, load-more and the RecyclerView. start requests the page held in currentPage.
 * The presenter answers through getGuardListSuccess, which replaces the list on page 1, appends on
 * later pages and stores the page count in totalPage. Tapping a row's guardLayout opens an IM chat
 * with that user.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordInfo
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.GuardRequest
import com.callenia.baselibrary.bean.visiterList
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.m7.imkfsdk.view.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import zyxd.fish.imnewlib.init.IMNAgent
import zyxd.fish.live.R
import zyxd.fish.live.adapter.GuardianAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.mvp.contract.RankContract
import zyxd.fish.live.mvp.presenter.RankPresenter
import zyxd.fish.live.utils.AppUtil

class GuardActivity : BaseActivity(), RankContract.View {
    private val TAG = "守护列表："
    /**
     * Backs the adapter; cleared on page 1 and appended to on later pages.
     */
    private var mGuardList: MutableList<GuardRecordInfo> = arrayListOf()
    /**
     * 1-based page index sent with each request; pull-to-refresh resets it to 1.
     */
    private var currentPage = 1
    /**
     * Page count from the last response's c field. Because it starts at 1, load-more before the
     * first response only shows the no-more label.
     */
    private var totalPage = 1
    private val mPresenter: RankPresenter by lazy { RankPresenter() }
    private val mAdapter: GuardianAdapter by lazy { GuardianAdapter(mGuardList) }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Sex 0 selects the first title and any other value the second; the empty-state text uses
        // the same split.
        val title = if (CacheData.mSex == 0) "守护我的" else "我守护的"
        AppUtil.initBackView(this, title, 0, true, null)
        initViewListener()
    }

    override fun start() {
        mPresenter.getGuardList(GuardRequest(CacheData.mUserId, currentPage))
    }

    private fun initViewListener() {
        // Hidden at setup; only load-more ever makes it visible.
        findViewById<TextView>(R.id.guardianNoMore).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.guardianFresh).setOnRefreshListener {
            LogUtil.d(TAG, "刷新中")
            // Resetting to page 1 makes the next response replace the list. finishRefresh(1000)
            // ends the indicator after that delay whether or not the response has arrived.
            currentPage = 1
            start()
            it.finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.guardianFresh).setOnLoadMoreListener {
            LogUtil.d(TAG, "加载更多")
            // The indicator is ended before the page check. With totalPage 3 and currentPage 2 it
            // requests page 3; at currentPage 3 it only shows the no-more label.
            it.finishLoadMore(500)
            if (currentPage < totalPage) {
                ++currentPage
                start()
            } else {
                findViewById<TextView>(R.id.guardianNoMore).visibility = View.VISIBLE
            }
        }

        val rvLeaderBoardList = findViewById<RecyclerView>(R.id.guardianRecycler)
        rvLeaderBoardList.isNestedScrollingEnabled = true
        rvLeaderBoardList.adapter = mAdapter
        val linearLayoutManager = LinearLayoutManager(
            rvLeaderBoardList.context,
            RecyclerView.VERTICAL,
            false
        )
        rvLeaderBoardList.layoutManager = linearLayoutManager
        rvLeaderBoardList.setHasFixedSize(true)
        // Adds the spacing decoration only when none is present, so repeated setup does not stack
        // spacing.
        if (findViewById<RecyclerView>(R.id.guardianRecycler).itemDecorationCount == 0) {
            rvLeaderBoardList.addItemDecoration(SpaceItemDecoration(0, 30))
        }

        // Only clicks on the guardLayout child are handled, and position indexes mGuardList
        // directly.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            LogUtil.d(TAG, "选中的用户")
            when (view.id) {
                R.id.guardLayout -> {
                    jumpToChatPage(position)
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_guardian_layout
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
        LogUtil.d(TAG, "请求列表成功--${guardRecordList.a}")
        // The empty state depends on the size of this response's a field alone.
        if (guardRecordList.a.size <= 0) {
            findViewById<TextView>(R.id.close_text_tip).text =
                if (CacheData.mSex == 0) {
                    "还没有人守护你哦~"
                } else {
                    "还没有守护的人哦~"
                }
            findViewById<ImageView>(R.id.close_img_null).setImageResource(R.mipmap.guard_null_icon)
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.GONE
        }
        // Overwritten on every response, so the load-more limit follows the latest server count.
        totalPage = guardRecordList.c
        // With a page size of 10, page 1 gives 10 rows and page 2 brings the total to 20.
        if (currentPage == 1) {
            mGuardList.clear()
            mGuardList.addAll(guardRecordList.a)
        } else {
            mGuardList.addAll(guardRecordList.a)
        }
        // A full notify rebinds every row.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 进入聊天页面
     */
    private fun jumpToChatPage(position: Int) {
        val user = mGuardList[position]
        user?.let {
            LogUtil.d(TAG, "进入聊天页：$user")
            val chatInfo = ChatInfo()
            chatInfo.id = "${user.userId}"
            chatInfo.chatName = user.name
            chatInfo.type = 1
            // Opens the chat with the user id as a string, plus the name and icon, from the
            // activity returned by ZyBaseAgent.
            IMNAgent.startChatActivity(
                ZyBaseAgent.getActivity(),
                "${user.userId}",
                user.name,
                user.icon
            )
        }
    }

    /**
     * This callback and the remaining ones do nothing here, so no loading indicator is shown and
     * an error leaves the list unchanged.
     */
    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
    }

    override fun getvisiterListSuccess(rankList: visiterList) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }
}
