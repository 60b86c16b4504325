/*
 * Shows a paged, pull-to-refresh list of posts from liked users, with a banner row on top and an
 * inline video that plays when a video row is at least half on screen. HomePresenter does the
 * network work: lazyLoad asks for currentPage, and getdynamicPlazaSuccess merges the answer into
 * dataList, moves currentPage on and attaches madapter the first time. dataList and banners are
 * shared with HomeDynamicAdapter, so each change to them is followed by a notify call. The scroll
 * listener, playMyVideo and closeVideo share playPosition, isPlayVideo and two weak view
 * references to track the single inline video that is playing.
 */
package zyxd.fish.live.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.DynamicMineRequest
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.PersonaDynamicRespond
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.banner
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.likeDynamicRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.callback.CallbackActivity
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.SystemUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.lang.ref.WeakReference
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.adapter.HomeDynamicAdapter
import zyxd.fish.live.base.BaseFragment
import zyxd.fish.live.callback.LikeCallback
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.MyVideoCallback
import zyxd.fish.live.callback.ZanCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.home_shuaxin
import zyxd.fish.live.manager.MyVideoManager
import zyxd.fish.live.mvp.contract.HomeContract
import zyxd.fish.live.mvp.presenter.HomePresenter
import zyxd.fish.live.ui.view.FixedTextureVideoView
import zyxd.fish.live.ui.view.MyVideoDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.RefreshFooter
import zyxd.fish.live.utils.SettingUtil

/**
 * Implements HomeContract.View to receive presenter answers, and the two callback interfaces so
 * adapter rows can report follow and like taps back to this fragment.
 */
class DynamicLikeFragment : BaseFragment(), HomeContract.View, ZanCallback, LikeCallback {
    /**
     * Next page to request. It is set to 1 to reload from the top, and after each answer it
     * becomes the server's page number plus one.
     */
    private var currentPage = 1
    private var dataList: MutableList<PersonaDynamicRespond> = ArrayList()
    /**
     * Read by MyFooter, where a true value forces the no-more text over every other footer state.
     */
    private var isNoMore = false
    /**
     * True once an inline video has been started or confirmed during the current idle pass. It is
     * reset at the start of each pass and in closeVideo.
     */
    private var isPlayVideo = false
    private var isRefreshing = false
    /**
     * Last banner answer, kept as received; the rows draw from banners instead.
     */
    var mbanner: bannerList? = null

    /**
     * Adapter position of the row whose inline video is playing, or -1 for none.
     */
    private var playPosition = -1
    /**
     * Set true by pull-to-refresh and false by load-more.
     */
    private var refresh = false
    /**
     * Page count reported by the server in field c; onLoadMore compares currentPage with it.
     */
    private var totalPage = 1

    /**
     * Weak references to the playing row's background container and video view, so holding them
     * does not keep recycled row views from being collected; closeVideo clears both.
     */
    private var videoBgContainerRef: WeakReference<FrameLayout>? = null
    private var videoRef: WeakReference<FixedTextureVideoView>? = null
    /**
     * Stays true until the first non-empty post answer attaches madapter and a layout manager to
     * the recycler. getbannerListSuccess reads it to avoid notifying an unattached adapter.
     */
    var isFirst: Boolean = true

    /** The banner row's items (row 0, the placeholder): the banner answer fills them, before or after the posts. */
    private val banners: MutableList<banner> = ArrayList()

    /**
     * The adapter is built on first access; it shares dataList and banners. Any read of madapter
     * creates it, including the null check in onResume.
     */
    private val madapter: HomeDynamicAdapter by lazy {
        // Row callbacks lead back here: msgCallback removes rows, getVideoCallback opens the video
        // dialog, and this fragment is passed twice, once for the follow interface and once for
        // the like interface.
        HomeDynamicAdapter(
            dataList,
            banners,
            CacheData.mOssPath,
            CacheData.mUserId,
            msgCallback(),
            getVideoCallback(),
            this,
            this,
            context,
            activity
        )
    }


    /**
     * mPresenter
     */
    private val mPresenter: HomePresenter by lazy { HomePresenter() }

    /**
     * Whether the homeClickRefresh button is shown, so the scroll handler toggles it once rather
     * than on every scroll event.
     */
    private var refreshShow = false
    var gridLayoutManager: GridLayoutManager? =
        GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_dynamic_square
    }

    companion object {
        /**
         * Puts cid into the arguments bundle under the key "cid".
         */
        fun getInstance(cid: Int): DynamicLikeFragment {
            var f = DynamicLikeFragment();
            var args = Bundle()
            args.putInt("cid", cid);
            f.arguments = args;
            return f;
        }
    }

    /**
     * Attaches the presenter and asks for banners, then wires pull-to-refresh, load-more, video
     * scroll handling and the floating refresh button.
     */
    override fun initView() {
        mPresenter.attachView(this)
        // The banner request carries the app version name. packageName returns String?, and
        // toString turns a null into the text "null".
        if (ZyBaseAgent.getApplication() != null) {
            mPresenter.getbannerList(
                bannerRequest(
                    CacheData.mUserId,
                    packageName(ZyBaseAgent.getApplication()).toString()
                )
            )
        }
        initRefreshLayout()
        //热门头像上滚动显示刷新
        requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
            .setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // canScrollVertically(-1) is false only at the very top, so the refresh button
                    // is hidden there whatever the page count.
                    if (!requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
                            .canScrollVertically(
                                -1
                            )
                    ) {
                        //已经到达顶部了
                        requireView().findViewById<TextView>(R.id.homeClickRefresh)
                            .setVisibility(View.GONE)
                        return
                    }
                    // currentPage already points past the last loaded page, so currentPage > 2
                    // means at least pages 1 and 2 are in. For example, after page 2 loads
                    // currentPage is 3, and a scroll with positive oldScrollY shows the button.
                    if (currentPage > 2 && oldScrollY > 0 && !refreshShow) {
                        refreshShow = true
                        requireView().findViewById<TextView>(R.id.homeClickRefresh)
                            .setVisibility(View.VISIBLE)
                    }

                    // A negative oldScrollY hides the button again and lets a later scroll show
                    // it.
                    if (oldScrollY < 0 && refreshShow) {
                        refreshShow = false
                        requireView().findViewById<TextView>(R.id.homeClickRefresh)
                            .setVisibility(View.GONE)
                    }
                }
            })
        // Tapping the button runs the header refresh animation, scrolls the list to the top and
        // reloads from page 1.
        requireView().findViewById<TextView>(R.id.homeClickRefresh).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {

                    if (requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh) != null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
                            .autoRefresh()
                    }
                    requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
                        .smoothScrollToPosition(0)
                    // Reset before lazyLoad so the request is for page 1 and
                    // getdynamicPlazaSuccess replaces the list instead of appending to it.
                    currentPage = 1
                    lazyLoad()
                }
            }
        )

        LogUtil.d("chushihua", "initview")
    }


    private fun initRefreshLayout() {
        // The layout's visible footer is the MyFooter set at the end of this method. This
        // RefreshFooter object only receives the setNoMore calls below.
        val footer = RefreshFooter(context)
        footer.setNoMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
            .setOnRefreshListener(object :
                OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {

                    currentPage = 1
                    refresh = true
                    lazyLoad()
                    // The header animation ends after a fixed second, not when the answer arrives.
                    it.finishRefresh(1000)

                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {

                    // Load-more is closed after 500 ms whatever the request does.
                    it.finishLoadMore(500)
                    refresh = false
                    LogUtil.d("当前下拉的页码数:$currentPage 总页码：$totalPage")
                    // Example: with totalPage 3, the answer for page 3 leaves currentPage at 4, so
                    // the next pull marks no more data and sends no request.
                    if ((currentPage <= totalPage)) {
                        lazyLoad()
                        footer.setNoMore(false)
                    } else {
                        footer.setNoMore(true)
                        LogUtil.d("首页数据 没有更多了")
                    }
                }
            })

        // Adds the idle-scroll handler that starts and stops inline videos.
        scrollListener()
        footer.setNoMore(false);

        // MyHeader and MyFooter replace the library's default texts with the ones set in their
        // state hooks.
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
            .setRefreshHeader(MyHeader(context), -1, 150)

        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
            .setRefreshFooter(MyFooter(this, context))
    }


    /**
     * A header that sets its title and its "last updated" line from the refresh state. mLastTime
     * is read with !!, so the base header must have set it before these hooks run.
     */
    private class MyHeader : ClassicsHeader {
        constructor(context: Context?) : super(context)
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        override fun onFinish(layout: RefreshLayout, success: Boolean): Int {

            super.onFinish(layout, success)
            // The result text replaces the base class text; the last-update line is then rewritten
            // with the format "MM-dd HH:mm".
            if (success) {

                mTitleText.setText("刷新完成")
            } else {

                mTitleText.setText("刷新失败")
            }
            val date: Date? = mLastTime
            val str: String = SystemUtil.getDate(date!!.time, "MM-dd HH:mm")
            mLastUpdateText.setText("上次更新 " + str)


            return 500//延迟500毫秒之后再弹回
        }

        override fun onStateChanged(
            refreshLayout: RefreshLayout,
            oldState: RefreshState,
            newState: RefreshState
        ) {
            super.onStateChanged(refreshLayout, oldState, newState)
            LogUtil.d("滑动状态header：${oldState} ${newState}")
            val date: Date? = mLastTime
            val str: String = SystemUtil.getDate(date!!.time, "MM-dd HH:mm")
            mLastUpdateText.setText("上次更新 " + str)
            // States not listed, and those with empty branches, keep the previous title.
            when (newState) {
                RefreshState.None -> {}
                RefreshState.PullDownToRefresh -> mTitleText.setText("下拉可以刷新")
                RefreshState.PullDownCanceled -> {}
                RefreshState.ReleaseToRefresh -> mTitleText.setText("释放立即刷新")
                RefreshState.Refreshing -> mTitleText.setText("正在刷新...")
                RefreshState.ReleaseToTwoLevel -> mTitleText.setText("释放进入二楼")
                RefreshState.TwoLevelReleased -> {}
                RefreshState.RefreshReleased -> mTitleText.setText("正在刷新...")
                RefreshState.Loading -> mTitleText.setText("正在加载...")
                RefreshState.ReleaseToLoad -> {}
                RefreshState.LoadReleased -> {}
                RefreshState.LoadFinish -> mTitleText.setText("刷新完成")
                else -> {}
            }
        }

    }

    /**
     * A footer that holds a strong reference to the fragment so it can read isNoMore, which takes
     * priority over every other footer text.
     */
    class MyFooter : ClassicsFooter {

        private var fragment: DynamicLikeFragment

        constructor(fragment: DynamicLikeFragment, context: Context?) : super(context) {
            this.fragment = fragment
        }

        constructor(fragment: DynamicLikeFragment, context: Context?, attrs: AttributeSet?) : super(
            context,
            attrs
        ) {
            this.fragment = fragment
        }

        override fun onFinish(layout: RefreshLayout, success: Boolean): Int {

            super.onFinish(layout, success)
            if (success) {
                mTitleText.setText("加载完成")
            } else {
                mTitleText.setText("加载失败")
            }

            // Checked after the success text, so the no-more text wins when both apply.
            if (fragment.isNoMore) {
                mTitleText.setText("没有更多数据了")
            }
            return 500 //延迟500毫秒之后再弹回
        }

        override fun onStateChanged(
            refreshLayout: RefreshLayout,
            oldState: RefreshState,
            newState: RefreshState
        ) {
            super.onStateChanged(refreshLayout, oldState, newState)

            // Returns early so that later state changes cannot overwrite the no-more text.
            if (fragment.isNoMore) {
                mTitleText.setText("没有更多数据了")
                return
            }

            LogUtil.d("滑动状态footer：${oldState} ${newState}")
            when (newState) {
                RefreshState.None -> {}
                RefreshState.PullDownToRefresh -> {}
                RefreshState.PullUpToLoad -> mTitleText.setText("上拉加载更多")
                RefreshState.PullDownCanceled -> {}
                RefreshState.ReleaseToRefresh -> {}
                RefreshState.Refreshing -> mTitleText.setText("正在刷新...")
                RefreshState.ReleaseToTwoLevel -> {}
                RefreshState.TwoLevelReleased -> {}
                RefreshState.RefreshReleased -> {}
                RefreshState.Loading -> mTitleText.setText("正在加载...")
                RefreshState.LoadReleased -> mTitleText.setText("正在加载...")
                RefreshState.ReleaseToLoad -> mTitleText.setText("释放立即加载")
                RefreshState.LoadFinish -> mTitleText.setText("加载完成")
                else -> {}
            }
        }

        /**
         * Sets the title from the flag and returns true to the layout, whatever the base class
         * answered.
         */
        override fun setNoMoreData(noMoreData: Boolean): Boolean {
            super.setNoMoreData(noMoreData)
            if (noMoreData) {
                mTitleText.setText("没有更多数据了")

            } else {
                mTitleText.setText("上拉加载更多")
            }
            return true
        }
    }


    /**
     * Registers a listener on the recycler that, each time scrolling stops, decides which visible
     * video row, if any, plays inline.
     */
    private fun scrollListener() {


        requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    // Work happens only when scrolling stops, so videos are not started and
                    // stopped on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 屏幕停止滚动
                        if (layoutManager is LinearLayoutManager) {
                            val linearLayoutManager: LinearLayoutManager = layoutManager
                            // 第一个可见的item index
                            val firstItemPos: Int =
                                linearLayoutManager.findFirstVisibleItemPosition()
                            // 最后一个可见的item index
                            val endPos: Int = linearLayoutManager.findLastVisibleItemPosition()
                            // size is the visible count minus one, so the loop over 0..size visits
                            // each visible child. Child i sits at adapter position firstItemPos +
                            // i, which index tracks. Example: if positions 4 to 6 are visible,
                            // size is 2, i runs 0..2 and index runs 4..6.
                            var size: Int =
                                endPos - firstItemPos

                            var index = firstItemPos - 1

                            // Cleared for this pass so that the first half-visible video row found
                            // below can start.
                            isPlayVideo = false
                            var hasVideo = false

                            val loopCount = size
                            if (loopCount >= 0) {
                                for (i in 0..loopCount) {
                                    index++
                                    val item: ViewGroup? =
                                        layoutManager.getChildAt(i) as ViewGroup?
                                    if (item != null) {
                                        // 每个item里面的VideoView
                                        val videoView: FixedTextureVideoView? =
                                            item.findViewById(R.id.dynamicMineVideoIv)

                                        if (videoView != null) {
                                            hasVideo = true
                                            // item高度的一半
                                            val itemFootHeight: Int =
                                                -(item.getMeasuredHeight() / 2)

                                            // 当前实际滚动的位置
                                            val location = IntArray(2)
                                            item.getLocationOnScreen(location)
                                            // scrolledY is the item's top measured below the top
                                            // bar.
                                            val scrolledY: Int =
                                                location[1] - AppUtil.getTopHeight(activity)
                                            // An item counts as visible when scrolledY lies
                                            // between minus half its height and the screen height
                                            // less the top bar less half its height, so at least
                                            // half of it is on screen. Example: an item 600 px
                                            // high on a 2000 px screen with a 100 px top bar
                                            // qualifies for scrolledY from -300 to 1600.
                                            val visibleHeight: Int =
                                                AppUtils.getHeightPx(activity) - AppUtil.getTopHeight(
                                                    activity
                                                ) - item.getMeasuredHeight() / 2

                                            // item至少有一半处于可见范围内
                                            if (scrolledY >= itemFootHeight && (scrolledY <= visibleHeight)) {
                                                // If the adapter reports this row already playing,
                                                // the whole pass ends and no other row is touched.
                                                if (madapter.isPlayIng(index)) {
                                                    LogUtil.d("视频状态 第一项视频正在播放")
                                                    return
                                                }

                                                // 播放指定位置视频
                                                if (index == playPosition) {

                                                    // Same row as before: it is marked playing, its view
                                                    // is shown and the adapter is told again.
                                                    isPlayVideo = true

                                                    videoView.setVisibility(View.VISIBLE)

                                                    LogUtil.d(
                                                        "视频状态：视频正在播放")

                                                    madapter.setPlayVideoPosition(
                                                        playPosition
                                                    )
                                                    return
                                                } else if (isPlayVideo) {
                                                    // A video was already started earlier in this pass,
                                                    // so this row is left alone and the pass ends; only
                                                    // the first qualifying row plays.
                                                    LogUtil.d(
                                                        "视频状态：视频已经加载播放"
                                                    )

                                                    madapter.setPlayVideoPosition(
                                                        playPosition
                                                    )
                                                    return
                                                } else if (dataList != null && index < dataList.size) {
                                                    // Otherwise this row starts. index is used directly
                                                    // as a dataList index, so adapter positions and
                                                    // dataList positions must match, with row 0 being
                                                    // the banner placeholder.
                                                    val info: PersonaDynamicRespond =
                                                        dataList.get(index) as PersonaDynamicRespond
                                                    if (info != null) {
                                                        playPosition = index
                                                        LogUtil.d(
                                                            "视频状态：加载播放新视频"
                                                        )

                                                        madapter.setPlayVideoPosition(
                                                            playPosition
                                                        )
                                                        // The size passed is whatever the adapter's
                                                        // getVideoSize returns, as width then height.
                                                        playMyVideo(
                                                            item,
                                                            videoView,
                                                            info,
                                                            madapter.getVideoSize()[0],
                                                            madapter.getVideoSize()[1]
                                                        )
                                                    }
                                                }
                                            } else {
                                                // The row is mostly off screen. If it was the
                                                // playing row, the shared player state is released,
                                                // and in every case the adapter is told to stop its
                                                // video.
                                                if (playPosition == index) {
                                                    playPosition = -1
                                                    isPlayVideo = false
                                                    closeVideo()
                                                }
                                                madapter.stopVideo(index)
                                            }
                                        }
                                    }
                                    if (i == loopCount) {
                                        break
                                    }
                                }
                            }

                            // No visible row had a video view, so any inline video is closed.
                            if (!hasVideo) {
                                playPosition = -1
                                isPlayVideo = false
                                closeVideo()
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })

    }

    /**
     * Requests currentPage. The answer arrives in getdynamicPlazaSuccess, which advances the page.
     */
    override fun lazyLoad() {
        mPresenter.getdynamicPlaza(DynamicMineRequest(CacheData.mUserId, currentPage, 1))
    }

    /**
     * Runs on the posting thread. Type 1 reloads from page 1, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessage(event: home_shuaxin) {
        if (event.type == 1) {
            //刷新列表
            currentPage = 1
            lazyLoad()
        }
    }

    /**
     * Reused for each follow and cleared first, so each request carries exactly the one id passed
     * in.
     */
    var idlist: MutableList<Long> = ArrayList()
    override fun onUpdate(l: Long) {

        idlist.clear()
        idlist.add(l)
        mPresenter.followUser(Follow(CacheData.mUserId, idlist))

    }

    /**
     * Merges one page of posts into dataList. Field a holds the posts, b the page number and c the
     * page count.
     */
    override fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {
        LogUtil.d("动态喜欢列表拉取成功：", "getdynamicPlazaSuccess")

        // Checked against currentPage before it is overwritten from the answer, so the Glide cache
        // is cleared on a reload and on each tenth page requested (10, 20, ...).
        if (currentPage == 1 || currentPage % 10 == 0) {
            GlideUtil.clear(context)
        }
        totalPage = test.c//总页数
        currentPage = test.b
        var mHomeDynamic = test.a
        // An empty post list leaves dataList untouched and only clears the shared dynamicid.
        if (mHomeDynamic.isNotEmpty()) {
            if (currentPage == 1) {

                // On page 1 the list and the DataUtil id record are reset, then whatever
                // checkDynamicId returns from the new posts is added.
                dataList.clear()
                //清空过期数据
                DataUtil.clearDynamicId()
                dataList.addAll(DataUtil.checkDynamicId(mHomeDynamic))

                // CacheData.dynamicid takes the first post's field a, or the empty string. A plain
                // "dynamic" event then tells subscribers to read it.
                if (dataList.size > 0) {
                    CacheData.dynamicid = dataList.get(0).a
                    EventBus.getDefault().post("dynamic")
                } else {
                    CacheData.dynamicid = ""
                    EventBus.getDefault().post("dynamic")
                }

                // A blank row at position 0 stands for the banner row. It is inserted after
                // dynamicid is taken, so that id comes from a real post.
                dataList.add(
                    0,
                    PersonaDynamicRespond(
                        "", 1, "", null, "", 0, null, "", "", 0, "", "", "", false, "", 0L,
                        false, false, false, false
                    )
                )
                LogUtil.d("动态喜欢列表--当前页为1= $currentPage---列表= $dataList")
            } else {
                dataList.addAll(DataUtil.checkDynamicId(mHomeDynamic))
                LogUtil.d("动态喜欢列表--当前页不为1= $currentPage---列表= $dataList")
            }
            // Points to the next page to request.
            currentPage++
            LogUtil.d("动态喜欢列表--个数：" + mHomeDynamic.size + "  allSize:" + dataList.size)

            // The first non-empty answer attaches the adapter. Before this the recycler has no
            // adapter, so the scroll handler has no rows to handle.
            if (isFirst) {
                val recycler: RecyclerView =
                    requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
                recycler.setNestedScrollingEnabled(true)
                recycler.setAdapter(madapter)
                recycler.setLayoutManager(
                    LinearLayoutManager(
                        recycler.getContext(),
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                )

                recycler.setHasFixedSize(true)
                isFirst = false
            }
        } else {
            CacheData.dynamicid = ""
            EventBus.getDefault().post("dynamic")
        }

        // After any page-1 answer with posts, the placeholder keeps the size at 1 or more. The
        // empty tip therefore shows only while no post answer has filled the list.
        if (dataList.size <= 0) {
            LogUtil.d("动态喜欢列表拉取成功没有值：----$test---$mHomeDynamic---${mHomeDynamic.size}---$currentPage")

            val mTvTitle: TextView =
                requireView().findViewById<TextView>(R.id.close_text_tip) as TextView

            mTvTitle.setText("喜欢的人还没有发动态哦")
            requireView().findViewById<ImageView>(R.id.close_img_null)
                .setImageResource(R.mipmap.dynamic_textbg)
            requireView().findViewById<LinearLayout>(R.id.close_text_tiplin).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.GONE
        }
        // The whole list is redrawn, since rows may have been replaced or appended.
        madapter.notifyDataSetChanged()
    }


    /**
     * Banner image adapter. Each cell loads item.img through Glide with the activity from
     * ZyBaseAgent, and a tap opens item.url with item.title in the in-app web page.
     */
    inner class ImageAdapter(data: MutableList<banner>) :
        BaseQuickAdapter<banner, BaseViewHolder>(
            R.layout.banner_img_xml, data
        ) {
        override fun convert(holder: BaseViewHolder, item: banner) {
            Log.e("imagebase", item.img)
            Glide.with(ZyBaseAgent.getActivity()).load(item.img)
                .into(holder.getView<ImageView>(R.id.find_banner))
            holder.getView<ImageView>(R.id.find_banner).setOnClickListener {
                AppUtil.jumpToMyWebPage(
                    activity, item.url,
                    item.title, false
                )
            }
        }
    }

    /**
     * Copies the banners into the list madapter already holds and redraws row 0 only once the
     * adapter is attached. If posts have not arrived yet, the adapter reads the filled list when
     * it is built.
     */
    override fun getbannerListSuccess(mbanner: bannerList, i: Int) {

        LogUtil.d("动态页喜欢 banner 数据--" + mbanner);
        this.mbanner = mbanner;
        banners.clear()
        banners.addAll(mbanner.a.orEmpty())
        if (!isFirst) madapter.notifyItemChanged(0)
    }

    /**
     * This and the following empty HomeContract.View callbacks cause no action on this page.
     */
    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {

    }

    override fun getsyncUserStartAppSuccess(test: refreshHello) {

    }

    /**
     * Shows a short success toast after the follow request succeeds.
     */
    override fun followSuccess() {
        AppUtil.showToast(activity, "喜欢成功")
    }

    override fun getlikeDynamicSuccess(test: refreshHello) {

    }


    override fun getHelloCfgSuccess(te: HelloCfgList) {

    }

    override fun getHelloCfgV2Success(te: HelloCfgList) {

    }

    override fun uploadHeartFail() {

    }

    override fun getrefreshHelloSuccess(te: refreshHello) {

    }

    override fun getVideoEffectCfgSuccess(test: HelloCfgList) {

    }

    override fun getrefreshVideoEffectSuccess(test: refreshHello) {

    }

    override fun getImSigSuccess(imSig: ImSig) {

    }

    override fun getVersionInfoSuccess(versionInfo: VersionInfo) {

    }

    override fun getVersionInfoSuccess2(versionInfo: VersionInfo) {

    }

    override fun startUpdate(url: String) {

    }

    override fun showLoading() {
        showLoadingDialog();
    }

    override fun hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Errors are handled with the activity that ZyBaseAgent hands to the callback, not this
     * fragment's own activity.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        ZyBaseAgent.getActivity(object : CallbackActivity {
            override fun back(ac: Activity) {
                SettingUtil.dealWithError(code, msgCode, ac, msg)
            }
        })
    }

    /**
     * Returns the app's versionName, or null when the package lookup throws NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val packageManager = context.packageManager
        var packInfo: PackageInfo? = null
        var versionName: String? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packInfo?.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }


    /**
     * Row i is removed from dataList, the list is redrawn and the view scrolls to the row above.
     * Example: deleting row 5 moves the old row 6 to position 5 and scrolls to row 4. An index at
     * or past the end is ignored.
     */
    private fun msgCallback(): MsgCallback {
        return object : MsgCallback {
            override fun onUpdate(i: Int) {
                if (dataList != null) {
                    if (dataList.size > i) {
                        dataList.removeAt(i)
                        madapter.notifyDataSetChanged()

                        //滑动到删除的位置
                        if (dataList.size > i - 1 && requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler) != null) {
                            requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)
                                .scrollToPosition(i - 1)
                        }
                    }
                    val allSize: Int = dataList.size
                }
            }
        }
    }

    /**
     * Each call makes a new callback. The adapter and playMyVideo each get one, and any of them
     * opens the video dialog.
     */
    private fun getVideoCallback(): MyVideoCallback {
        return object : MyVideoCallback {
            override fun onCallback(video: FixedTextureVideoView, path: String, position: Int) {
                playVideo(video, path, position)
            }
        }
    }

    /**
     * Records a tracking event, then opens MyVideoDialog for the path at the given position.
     */
    private fun playVideo(video: FixedTextureVideoView, path: String, position: Int) {
        LogUtil.d("视频链接：$path")
        AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_ViewV_InMyMomentsList")
        MyVideoDialog(ZyBaseAgent.getActivity(), path, position).show()
    }

    /**
     * Stops and hides the inline video and shows the row's background container again, then drops
     * both references. When nothing plays, both references are null and nothing happens.
     */
    private fun closeVideo() {
        if (videoRef != null) {
            // The referenced video view may already have been collected.
            val videoView = videoRef!!.get()

            isPlayVideo = false
            videoView?.pause()
            videoView?.stopPlayback()
            videoView?.setVisibility(View.GONE)



            videoRef!!.clear()

            videoRef = null
        }

        if (videoBgContainerRef != null) {
            val bg = videoBgContainerRef!!.get()
            bg?.setVisibility(View.VISIBLE)

            videoBgContainerRef!!.clear()
            videoBgContainerRef = null
        }
    }

    /**
     * Calls closeVideo first so that only one inline video runs, then keeps the new views weakly.
     * Playback starts only when MyVideoManager has a proxy, but isPlayVideo is set either way. The
     * cover URL comes from the first entry of info.d, so that list must be non-null and non-empty.
     */
    private fun playMyVideo(
        itemView: View,
        video: FixedTextureVideoView,
        info: PersonaDynamicRespond,
        width: Int,
        height: Int
    ) {
        closeVideo()
        isPlayVideo = true

        val bg: FrameLayout? = itemView.findViewById(R.id.dynamicMineVideoBgContainer)
        if (bg != null) {
            videoBgContainerRef =
                WeakReference(bg)
        }

        videoRef = WeakReference(video)
        if (MyVideoManager.getInstance().getProxy(context) != null) {
            val picUrl = getPicUrl(info.d!!.get(0))

            LogUtil.d("可见的第一个视图:$picUrl")
            MyVideoManager.getInstance()
                .playVideo2(context, video, picUrl, getVideoCallback(), width, height, bg)
        }
    }

    /**
     * Prefixes a relative path with CacheData.mOssPath, or with the source domain from DataUtil
     * when mOssPath is empty. For example, "a.jpg" becomes mOssPath followed by "a.jpg".
     */
    private fun getPicUrl(url: String): String {
        var path = ""
        if (TextUtils.isEmpty(CacheData.mOssPath)) {
            path = DataUtil.getSourceDomain(ZyBaseAgent.getApplication()) + url
        } else {
            path = CacheData.mOssPath + url
        }
        LogUtil.d("加载的图片哈哈哈:" + path)
        return path
    }

    /**
     * Sends a like request for post id with the given type; userid is not part of the request.
     */
    override fun onUpdate(userid: Long?, id: String, type: Int) {
        LogUtil.d("动态--", "dianzanhd--type= $type")
        mPresenter.getlikeDynamic(likeDynamicRequest(CacheData.mUserId, id, type));
    }

    /**
     * On each resume, passes Constants.personalAccost2 to the adapter so its rows can update.
     */
    override fun onResume() {
        super.onResume()
        // Skips the update when mSex is 0 or personalAccost2 is -1.
        if (com.callenia.baselibrary.utils.CacheData.mSex == 0 || Constants.personalAccost2 == -1) {
            return
        }
        if (madapter != null) {
            madapter.updateDynamicDaSanView(Constants.personalAccost2)
        }
    }

}
