/*
 * Shows a paged list of the current user's relations (relation type 2) and opens a chat when an
 * item is tapped. initView attaches the presenter and wires the refresh and load-more gestures.
 * Both gestures call lazyLoad, which requests currentPage. The presenter answers through
 * getRelationListSuccess or showError. currentPage and totalPage are shared state: refresh and the
 * type-1 home_shuaxin event reset the page to 1, load-more advances it, and an error rolls it
 * back.
 */
package zyxd.fish.live.ui.fragment

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.Relation
import com.callenia.baselibrary.bean.RelationList
import com.callenia.baselibrary.bean.RelationRequest
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_hot.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.imnewlib.init.IMNAgent
import zyxd.fish.live.R
import zyxd.fish.live.adapter.RelationListAdapter
import zyxd.fish.live.base.BaseFragment
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.home_shuaxin
import zyxd.fish.live.imlib.base.ChatInfo
import zyxd.fish.live.mvp.contract.RelationContract
import zyxd.fish.live.mvp.presenter.RelatinPresenter
import zyxd.fish.live.utils.RecyclerViewAtViewPager2
import zyxd.fish.live.utils.SettingUtil
import android.os.Bundle
import com.callenia.baselibrary.base.IView

/**
 * 喜欢的用户列表
 */
class LikeFragment : BaseFragment(), RelationContract.View {
    /**
     * Page to request next, starting at 1; page 1 replaces the list, later pages append to it.
     */
    private var currentPage: Int = 1
    //喜欢的用户列表
    private var mRelationUsers = arrayListOf<Relation>()

    /**
     * The adapter holds this same list, so changing mRelationUsers and then calling
     * notifyDataSetChanged updates the screen.
     */
    private val mAdapter  :RelationListAdapter by lazy {
        RelationListAdapter(mRelationUsers)
    }
    /**
     * Set from the last successful response; load-more stops asking once currentPage reaches it.
     */
    private var totalPage: Int = 1//总页数
    private var isRefreshing = false
    private val mPresenter : RelatinPresenter by lazy {
        RelatinPresenter()
    }

    companion object {
        // 根据栏目返回实例
        fun getInstance(cid: Int): LikeFragment{
            // Stores the column id in the arguments under the key "cid".
            val fragment =
                LikeFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        mPresenter.attachView(this as IView)
        GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        rcl_anchor.run {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            itemAnimator?.changeDuration = 0
            // Removing the animator means item changes apply without animation.
            setItemAnimator(null)
        }

        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // Only taps on R.id.layout_item are handled; i indexes mRelationUsers directly
                // because the adapter shares that list.
                when (view.id) {
                    R.id.layout_item -> {
                        //点击条目跳转到聊天页面
                        var info = ChatInfo()
                        info.type = 1//会话类型
                        info.id = "${mRelationUsers[i].id}"//会话ID（群聊为群Id，单聊为用户Id）
                        info.chatName = mRelationUsers[i].name.toString()//会话标题

                        // Opens the chat with the user's id as a string, plus the name and icon,
                        // from the activity that ZyBaseAgent returns.
                        IMNAgent.startChatActivity(ZyBaseAgent.getActivity() as Activity,mRelationUsers[i].id.toString(),mRelationUsers[i].name,mRelationUsers[i].icon)
                    }
                }
            }
        })

        smart_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                Log.i("999999999", "刷新中")
                // Resetting to page 1 makes the next success replace the list. finishRefresh(500)
                // closes the indicator after 500 ms, whether or not the response has arrived.
                currentPage = 1
                lazyLoad()
                it.finishRefresh(500)
            }
        })
        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // With currentPage 3 and totalPage 3, no request is sent and the indicator just
                // closes.
                if (currentPage < totalPage) {
                    currentPage++
                    lazyLoad()
                }
                it.finishLoadMore(500)
            }
        })
    }

    //获取喜欢的用户列表
    override fun lazyLoad() {
        // The request carries the cached user id, relation type 2 and the current page.
        var mRelationRequest = RelationRequest(CacheData.mUserId, 2, currentPage)
        mPresenter.getRelationList(mRelationRequest)
    }

    override fun removeBlackListSuccess(position: Int) {
        // do nothing
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_hot
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessage(event: home_shuaxin) { //如果为1刷新列表
        if (event.type == 1) {
            currentPage = 1
            lazyLoad()
        }
    }

    fun shuaxin(context: Context) {
        // do nothing
    }

    override fun getRelationListSuccess(relationList: RelationList) {
        // The response can arrive after the view is gone, and the synthetic view lookups below
        // need a view.
        if (view == null) return
        // The empty tip reflects only the size of the page just received.
        if (relationList.list.size <= 0) {
            close_text_tip.text = "暂无喜欢的用户点击【喜欢】后ta会出现在此处哦~"
            close_img_null.setImageResource(R.mipmap.chat_textbg)
            close_text_tiplin.setVisibility(View.VISIBLE)
        } else {
            close_text_tiplin.setVisibility(View.GONE)
        }

        totalPage = relationList.totalPage
        // For example, page 1 with 10 items followed by page 2 with 10 items leaves 20 in the
        // list.
        if (currentPage == 1) {
            mRelationUsers.clear()
            mRelationUsers.addAll(relationList.list)

        } else {
            mRelationUsers.addAll(relationList.list)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // If loading page 2 fails, currentPage goes back to 1, so the next load-more asks for page
        // 2 again; page 1 is never decremented.
        if (currentPage > 1) currentPage--
        SettingUtil.dealWithError(code,msgCode,activity!!,msg)
    }

    override fun onResume() {
        super.onResume()
        // Set to true every time the fragment resumes.
        Constants.showAppPush = true
    }

}
