/*
 * Provides a user search screen that queries SearchPresenter as the user types and pages through
 * results with pull-up load-more. Each text change cancels any pending search runnable and, when
 * the text is not empty, reposts it with a 1000 ms delay, so only a pause in typing sends a
 * request. The runnable resets currentPage to 1. getSearchUserListSuccess then replaces the list
 * on page 1 and appends on later pages, and records the page count that load-more checks. The
 * presenter is attached in initView and detached in onDestroy.
 */
package zyxd.fish.live.ui.activity

import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.callenia.baselibrary.bean.HomeSearch
import com.callenia.baselibrary.bean.HomeSearchItem
import com.callenia.baselibrary.bean.HomeSearchList
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_search.*
import zyxd.fish.live.R
import zyxd.fish.live.adapter.HomeSearchAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.SearchContract
import zyxd.fish.live.mvp.presenter.SearchPresenter
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.WeakHandler

class SearchActivity : BaseActivity(), SearchContract.View, WeakHandler.IHandler {

    /**
     * This handler is only used to post and cancel the delayed search runnable, so handleMsg has
     * nothing to do.
     */
    private val mHandler = WeakHandler(this)
    /**
     * Both page counters start at 1, so load-more requests nothing until a response sets totalPage
     * higher.
     */
    private var currentPage = 1
    private var totalPage = 1
    /**
     * The adapter holds this same list, which is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private var searchUsers: MutableList<HomeSearchItem> = ArrayList()
    private val mAdapter: HomeSearchAdapter by lazy { HomeSearchAdapter(searchUsers) }
    private val mPresenter: SearchPresenter by lazy { SearchPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun start() {}

    override fun handleMsg(msg: Message?) {}

    override fun initView() {

        mPresenter.attachView(this)

        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        iv_clear_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                et_search_content.text.clear()
            }
        })

        et_search_content.addTextChangedListener(mEditListener)

        //设置上拉加载
        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The loading indicator is closed after 500 ms whether or not another page is
                // requested.
                it.finishLoadMore(500)
                // For example, with totalPage 3, successive load-mores request pages 2 and 3, then
                // stop.
                if (currentPage < totalPage) {
                    currentPage++
                    mPresenter.getSearchUserList(
                        HomeSearch(
                            CacheData.mUserId,
                            et_search_content.text.toString(),
                            currentPage
                        )
                    )
                }
            }
        })

        rcl_search_user.isNestedScrollingEnabled = true
        rcl_search_user.adapter = mAdapter
        val linearLayoutManager = LinearLayoutManager(rcl_search_user.context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcl_search_user.layoutManager = linearLayoutManager
        rcl_search_user.setHasFixedSize(true)

        // The position indexes searchUsers directly, because the adapter shows that same list.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            MFGT.gotoUserInfoActivity(this, searchUsers[position].a)
        }

    }

    override fun initData() {}

    private val mEditListener: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Cancelling first means that typing "a" then "b" within a second sends only one
            // search, 1000 ms after "b".
            mHandler.removeCallbacks(mStartVideoRunnable)
            // Clearing the text empties the results and brings back the default view with the
            // input hint, without a request.
            if (TextUtils.isEmpty(s?.toString())) {
                iv_clear_search.visibility = View.GONE
                searchUsers.clear()
                mAdapter.notifyDataSetChanged()
                layout_default_view.visibility = View.VISIBLE
                rcl_search_user.visibility = View.GONE
                tv_hint.text = getString(R.string.input_user_id_or_nick_to_search)
            } else {
                iv_clear_search.visibility = View.VISIBLE
                mHandler.postDelayed(mStartVideoRunnable, 1000)
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private var mStartVideoRunnable: Runnable? = object : Runnable {
        override fun run() {
            Log.i("请求列表", "search")
            // Resetting to page 1 makes the success handler replace, not append to, the previous
            // results.
            currentPage = 1
            mPresenter.getSearchUserList(
                HomeSearch(
                    CacheData.mUserId,
                    et_search_content.text.toString(),
                    currentPage
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener and the pending runnable keeps a delayed search from firing after
        // the page is gone.
        et_search_content.removeTextChangedListener(mEditListener)
        mHandler.removeCallbacks(mStartVideoRunnable)
        mPresenter.detachView()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(code: Int, msgCode: Int, msg: String) {}

    override fun getSearchUserListSuccess(searchList: HomeSearchList) {
        // Field c of the response is stored as the total page count used by load-more.
        totalPage = searchList.c
        if (currentPage == 1) {
            searchUsers.clear()
        }
        searchUsers.addAll(searchList.a)
        // An empty result shows the default view with the no-user hint in place of the list.
        if (searchUsers.size > 0) {
            layout_default_view.visibility = View.GONE
            rcl_search_user.visibility = View.VISIBLE
        } else {
            tv_hint.text = getString(R.string.no_user_about_info_go_hot_see)
            layout_default_view.visibility = View.VISIBLE
            rcl_search_user.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }
}
