/*
 * Shows a two-column-free, vertically scrolling feed of posts ("dynamic square") with a banner row
 * on top, paging it from HomePresenter and auto-playing one inline video at a time. initView
 * attaches the presenter and asks for the banner list and page 1; the presenter answers through
 * the HomeContract.View callbacks, where getdynamicPlazaSuccess fills dataList and
 * getbannerListSuccess fills banners, both of which the lazily built HomeDynamicAdapter reads.
 * Pull-to-refresh, the floating refresh button and a home_shuaxin event reset currentPage to 1,
 * while load-more asks for the next page until totalPage is passed. When scrolling stops, the
 * scroll listener picks the first video row that is at least half on screen, plays it through
 * playMyVideo and stops the others, tracking the playing row in playPosition, isPlayVideo and two
 * weak view references. The custom header and footer only relabel the refresh layout's states, and
 * the footer reads isNoMore from this fragment.
 */
package zyxd.fish.live.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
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
import com.callenia.baselibrary.base.IView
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

import java.lang.ref.WeakReference
import java.util.ArrayList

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

class DynamicSquareFragment : BaseFragment(), HomeContract.View, ZanCallback,LikeCallback {
    /**
     * Follows one user: idlist is reused as a one-element buffer, so each call sends only the
     * given id along with the current user's id, and followSuccess shows the toast.
     */
    override fun onUpdate(userid: Long) {
        idlist.clear()
        idlist.add(userid)
        mPresenter.followUser(Follow(CacheData.mUserId, idlist))
    }
    /**
     * Built on first access. It shares dataList and banners, so later changes to them show after
     * notifyDataSetChanged.
     */
    private val madapter: HomeDynamicAdapter by lazy {
        // The cast to Activity runs on first access, so madapter must first be touched while the
        // fragment is attached; this fragment is passed both as the ZanCallback and as the
        // LikeCallback.
        HomeDynamicAdapter(
            dataList, banners, CacheData.mOssPath, CacheData.mUserId, msgCallback(), getVideoCallback(), this, this,context, activity as Activity)
    }
    /**
     * Keeps the last banner answer as it arrived; the adapter reads the copied items in banners
     * instead.
     */
    var mbanner: bannerList? =null
    /** The banner row's items (row 0, the placeholder): the banner answer fills them, before or after the posts. */
    private val banners: MutableList<banner> = ArrayList()
    /**
     * The page to request next; after a non-empty answer it is the server's page number plus one,
     * so with three pages loaded it holds 4.
     */
    private var currentPage = 1
    /**
     * Page count taken from the last list answer; load-more stops once currentPage is greater than
     * it.
     */
    private var totalPage = 1

    //是否第一次加载
    var isFirst = true
    /**
     * Adapter positions and indexes in this list are the same, because index 0 is the blank banner
     * placeholder put in on each first-page answer.
     */
    private var dataList: MutableList<PersonaDynamicRespond> = ArrayList()
    private val mPresenter: HomePresenter by lazy { HomePresenter() }
    var gridLayoutManager: GridLayoutManager? = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
    /**
     * Reused by onUpdate(Long) for each follow request; it is cleared before each use.
     */
    var idlist: MutableList<Long> = ArrayList()
    /**
     * Held weakly so that a recycled row is not kept alive by the auto-play state; closeVideo
     * clears both references.
     */
    private var videoRef: WeakReference<FixedTextureVideoView>? = null
    private var videoBgContainerRef: WeakReference<FrameLayout>? = null
    /**
     * True once a video in the visible range is playing or was kept; each idle scan starts by
     * setting it to false, so only the first row that qualifies starts playing.
     */
    private var isPlayVideo = false
    /**
     * Adapter position of the row that is auto-playing, or -1 when none is.
     */
    private var playPosition = -1
    /**
     * Set by the load-more listener and read by MyFooter so that its text stays on the no-more
     * message.
     */
    private var isNoMore = false
    private var refresh = false
    companion object{
        /**
         * Puts cid into the arguments bundle under the key "cid"; the fragment is otherwise built
         * with no state.
         */
        fun getInstance(cid: Int):DynamicSquareFragment{
            LogUtil.d("cshhhh","11111")
            val fragment = DynamicSquareFragment()
            val bundle = Bundle()
            bundle.putInt("cid",cid)
            fragment.arguments =bundle
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_dynamic_square
    }


    override fun initView() {
        // Must come before the requests below, since their results come back through this
        // fragment's HomeContract.View methods.
        mPresenter.attachView(this as IView)
        LogUtil.d("cshhhh","22222")
        if( ZyBaseAgent.getApplication() != null )
            // The banner request goes out only when the application object is set, and it sends
            // the current user id with a fixed package string.
            mPresenter.getbannerList(bannerRequest(CacheData.mUserId, "com.xld.tljy"))
        getDynamicSuareList()
        initRefreshLayout()
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the refresh
        // button is never shown or hidden by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)!!
                .setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                    if (!view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)!!.canScrollVertically(-1)) {
                        view!!.findViewById<TextView>(R.id.homeClickRefresh)!!.visibility=View.GONE
                        return@setOnScrollChangeListener
                    }
                    // currentPage above 2 means at least two pages have loaded, so the button to
                    // jump back and refresh shows only after some paging; refreshShow keeps it
                    // from being set visible again.
                    if (currentPage > 2 && oldScrollY > 0) {
                        if (!refreshShow) {
                            refreshShow = true

                            view!!.findViewById<TextView>(R.id.homeClickRefresh)!!.visibility=View.VISIBLE
                        }
                    }
                    // A negative old offset hides the button again; reaching the top hides it
                    // through the check above.
                    if (oldScrollY < 0) {
                        if (refreshShow) {
                            refreshShow = false
                            view!!.findViewById<TextView>(R.id.homeClickRefresh)!!.visibility=View.GONE
                        }
                    }
                }
        }
        // Resets to page 1 and requests it directly, on top of autoRefresh, which runs the refresh
        // listener when the layout is there, and scrolls the list back to the first row.
        view!!.findViewById<TextView>(R.id.homeClickRefresh)!!.setOnClickListener {
            if ( view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh) != null )
                view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!.autoRefresh()
            view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)!!.smoothScrollToPosition(0)
            this@DynamicSquareFragment.currentPage = 1
            getDynamicSuareList()
        }
        LogUtil.d("chushihua","initview")
    }


    /**
     * Tracks whether the jump-to-top refresh button was shown by scrolling, so it is toggled once
     * per change.
     */
    private var refreshShow = false
    /**
     * Wires pull-to-refresh and load-more to the page request and installs MyHeader and MyFooter;
     * footer3 only tracks the no-more flag.
     */
    private fun initRefreshLayout() {
        val footer3 = RefreshFooter(context)
        footer3.setNoMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!
            .setOnRefreshListener {
                this.currentPage = 1
                this.refresh = true
                getDynamicSuareList()
                // The refresh animation ends after 1000 ms whether or not the answer has arrived;
                // the list is redrawn later by getdynamicPlazaSuccess.
                it.finishRefresh(1000)
            }
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!
            .setOnLoadMoreListener {
                // Closes the load-more footer after 500 ms before any request is made, so the
                // footer never waits for the network.
                it.finishLoadMore(500)
                this.refresh = false
                LogUtil.d("当前下拉的页码数:" + this.currentPage + " 总页码：" + totalPage)
                // currentPage already points at the next page; with totalPage 3, pages 1 to 3 load
                // and then 4 > 3 sets isNoMore.
                if (this.currentPage <= totalPage) {
                    isNoMore = false
                    getDynamicSuareList()
                    footer3.setNoMore(false)
                } else {
                    isNoMore = true
                    footer3.setNoMore(true)
                    LogUtil.d("首页数据 没有更多了")
                }
            }
        scrollListener()
        footer3.setNoMore(false)
        // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT and 150 is the height passed to the
        // layout for the header view.
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!
            .setRefreshHeader(
                MyHeader(context),
                -1,
                150
            )
        // The footer gets this fragment so that it can read isNoMore while relabelling its states.
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)!!
            .setRefreshFooter(
                MyFooter(
                    this,
                    context
                )
            )
    }

    private fun scrollListener() {
        //添加滑动监听
        view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)!!
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Runs only when scrolling comes to rest: scans the visible rows top to bottom,
                // starts the first video row that is at least half visible, keeps one that is
                // playing already, and stops every video row that has left that range.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    var hasVideo = false //可视范围内是否有视频控件
                    val layoutManager: RecyclerView.LayoutManager? =
                        recyclerView.getLayoutManager()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Only a LinearLayoutManager is handled, which getdynamicPlazaSuccess
                        // installs on the first non-empty page; with any other manager nothing is
                        // played or stopped.
                        if (layoutManager is LinearLayoutManager) {
                            val manager: LinearLayoutManager =
                                layoutManager as LinearLayoutManager
                            val first: Int =
                                manager.findFirstVisibleItemPosition()
                            val last: Int =
                                manager.findLastVisibleItemPosition()
                            // start is advanced once per child, so for child i it equals first +
                            // i, the adapter position of that row; this assumes the children come
                            // in adapter order.
                            var start = first - 1
                            isPlayVideo = false
                            var i = 0
                            while (i <= last - first) {
                                start++
                                val viewByPosition: View? =
                                    layoutManager.getChildAt(i)
                                if (viewByPosition != null) {
                                    val videoNow: ViewGroup = viewByPosition as ViewGroup
                                    val video: FixedTextureVideoView? =
                                        videoNow.findViewById<FixedTextureVideoView>(
                                            R.id.dynamicMineVideoIv
                                        )
                                    if (video != null) {
                                        // 控件的高度
                                        val viewHeight: Int = videoNow.getMeasuredHeight()
                                        // The play window runs from minus half the row height to
                                        // the usable screen height minus half the row height; for
                                        // a 600 px row on a 2000 px screen with a 100 px top area
                                        // it is -300 to 1600, so at least half the row must show.
                                        val doubleHeight = -(viewHeight / 2) //负一半 超过显示 播放
                                        val maxHeight =
                                            AppUtils.getHeightPx(activity as Context) - AppUtil.getTopHeight(
                                                activity as Activity
                                            ) - viewHeight / 2


                                        //当前控件距离顶部距离，加上自己高度的一半
                                        val targetLocation = IntArray(2)
                                        //控件所在的屏幕上面的位置：getLocationOnScreen
                                        videoNow.getLocationOnScreen(targetLocation)
                                        val nowY =
                                            targetLocation[1] - AppUtil.getTopHeight(
                                                activity as Activity
                                            )
                                        // Inside the window, the three early returns end the whole
                                        // scan: the adapter already playing this row, this row
                                        // being playPosition, or an earlier row having started in
                                        // this scan.
                                        if (nowY >= doubleHeight && nowY <= maxHeight) {
                                            //已经标志播放过的不再播放 正在播放
                                            if (madapter.isPlayIng(start)) {
                                                LogUtil.d("视频状态 第一项视频正在播放")
                                                return
                                            }
                                            if (start == playPosition) { //判断是否 可视范围内是否有播放过的播放器
                                                isPlayVideo =
                                                    true //记录当前 已 可视范围内播放
                                                video.visibility = View.VISIBLE
                                                LogUtil.d("视频状态：视频正在播放")
                                                madapter.setPlayVideoPosition(
                                                    playPosition
                                                )
                                                return
                                            }
                                            if (isPlayVideo) {//视频范围内已经有播放了
                                                LogUtil.d("视频状态：视频已经加载播放")
                                                madapter.setPlayVideoPosition(
                                                    playPosition
                                                )
                                                return
                                            }
                                            //更新当前 播放位置 记录最后一个播放的index 让Adapter 刷新(处理布局可能出现的播放错误)
                                            if (dataList != null && start < dataList.size) {
                                                // start is used as the dataList index as well as the
                                                // adapter position, so a row is played only if it is
                                                // inside the list.
                                                val bean: PersonaDynamicRespond? =
                                                    dataList.get(start)
                                                if (bean != null) {
                                                    playPosition = start
                                                    LogUtil.d("视频状态：加载播放新视频")
                                                    madapter.setPlayVideoPosition(
                                                        playPosition
                                                    )
                                                    //播放当前
                                                    playMyVideo(
                                                        videoNow,
                                                        video,
                                                        bean,
                                                        madapter.getVideoSize()[0],
                                                        madapter.getVideoSize()[1]
                                                    )
                                                }
                                            }
                                        } else {
                                            // Leaving the window closes the inline player only
                                            // when this row was the auto-playing one; the adapter
                                            // is told to stop this row in any case.
                                            if (playPosition == start) {
                                                playPosition =
                                                    -1
                                                isPlayVideo = false //还原 范围内播放状态 - 播放结束
                                                closeVideo()
                                            }
                                            madapter.stopVideo(start)
                                        }
                                        hasVideo = true
                                    }
                                }
                                i++
                            }
                            // hasVideo is set for any visible row that has the video view, in or
                            // out of the window, so the player is closed only when no visible row
                            // has one.
                            if (!hasVideo) {
                                playPosition =
                                    -1
                                isPlayVideo = false //还原 范围内播放状态 - 播放结束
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
     * POSTING runs on the thread that posts the event; only type 1 reloads, and it does so from
     * page 1 without the refresh animation.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessage(event: home_shuaxin) {
        if( event.type == 1 ){
            this.currentPage = 1
            getDynamicSuareList()
        }
    }


    override fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {
        // Tested before currentPage is overwritten, so it checks the page that was asked for:
        // Glide is cleared on page 1 and on pages 10, 20 and so on.
        if (this.currentPage == 1 || this.currentPage%10== 0 ){
            GlideUtil.clear(context)
        }
        LogUtil.d("动态广场列表拉取成功","getdynamicPlazaSuccess")
        // The server's page number replaces the local one, and the increment below turns it into
        // the next page to request.
        this.totalPage = test.c
        this.currentPage = test.b
        val data = test.a
        if (data.isNotEmpty()) {
            // An empty page skips this block, so a refresh that returns nothing keeps the earlier
            // posts and does not advance currentPage.
            if (this.currentPage == 1) { //刷新
                dataList.clear()
                DataUtil.clearDynamicId2()
                dataList.addAll (DataUtil.checkDynamicId2(data))
                // The blank entry at index 0 stands for the banner row; DataUtil.clearDynamicId2
                // is called first so that checkDynamicId2 starts from an empty state on each
                // refresh.
                dataList.add(
                    0,
                    PersonaDynamicRespond(
                        "", 1, "", null, "", 0,
                        null, "", "", 0, "", "", "",
                        false, "", 0L, false,
                        false,
                        false,
                        false
                    )
                )
                LogUtil.d("动态广场列表--当前页为1= " + this.currentPage+"---列表= "+dataList)
            } else { //加载更多
                dataList.addAll(DataUtil.checkDynamicId2(data))
                LogUtil.d("动态广场列表--当前页不为1= " + this.currentPage+"---列表= "+dataList)
            }
            //当前页数累加
            this.currentPage++
            LogUtil.d("动态广场列表--个数：" + data.size + "  allSize:" + this.dataList.size)
            // The adapter and the LinearLayoutManager are attached once, on the first non-empty
            // answer; the scroll listener needs that manager type.
            if (isFirst) {
                isFirst = false
                view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)?.apply {
                    setNestedScrollingEnabled(true)
                    adapter = madapter
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    this.setHasFixedSize(true)
                }
            }
        }
        // The empty-state tip and image show only when the list holds nothing, which after any
        // first-page answer with data is never the case because of the placeholder.
        if (dataList.size <= 0) {
            LogUtil.d(
                "动态广场列表拉取成功没有值：----$test---$data---${data.size}---${this.currentPage}"
            )
            view!!.findViewById<TextView>(R.id.close_text_tip)!!.text =
                "现在还没有动态哦，发布你的第一条动态和朋友们打个招呼吧～"
            view!!.findViewById<ImageView>(R.id.close_img_null)!!.setImageResource(R.mipmap.dynamic_textbg)
            view!!.findViewById<LinearLayout>(R.id.close_text_tiplin)!!.visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.close_text_tiplin)!!.visibility = View.GONE
        }
        //刷新适配器
        madapter.notifyDataSetChanged()
    }

    /**
     * Can arrive before or after the first page; banner.a being null gives an empty banner row.
     */
    override fun getbannerListSuccess(banner: bannerList, i: Int) {
        LogUtil.d("动态页广场 banner 数据--"+banner)
         mbanner = banner
        banners.clear()
        banners.addAll(banner.a.orEmpty())
        // Once the adapter is attached only the banner row at position 0 is rebound; before that,
        // the first notifyDataSetChanged shows the banners.
        if (!isFirst) madapter.notifyItemChanged(0)
    }

    /**
     * This and the other empty HomeContract.View methods below are required by the interface, and
     * this screen ignores their results.
     */
    override fun getHelloCfgSuccess(te: HelloCfgList) {
    }

    override fun getHelloCfgV2Success(te: HelloCfgList) {
    }

    override fun getImSigSuccess(imSig: ImSig) {
    }

    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {
    }

    /**
     * Shown after the follow request sent by onUpdate(Long).
     */
    override fun followSuccess() {
        AppUtil.showToast(activity as Activity?, "喜欢成功")
    }

    override fun getrefreshHelloSuccess(te: refreshHello) {
    }

    override fun getsyncUserStartAppSuccess(test: refreshHello) {
    }

    override fun getlikeDynamicSuccess(test: refreshHello) {
    }

    override fun getVideoEffectCfgSuccess(test: HelloCfgList) {
    }

    override fun getrefreshVideoEffectSuccess(test: refreshHello) {
    }

    override fun uploadHeartFail() {
    }

    override fun getVersionInfoSuccess(versionInfo: VersionInfo) {
    }

    override fun getVersionInfoSuccess2(versionInfo: VersionInfo) {
    }

    override fun startUpdate(url: String) {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * The error is handed to SettingUtil.dealWithError with the agent's current activity, and
     * nothing happens when there is none.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        if (ZyBaseAgent.getActivity() != null) {
            SettingUtil.dealWithError(
                code,
                msgCode,
                ZyBaseAgent.getActivity() as Activity,
                msg
            )
        }
    }

    /**
     * Left empty because initView already starts the banner and page-1 requests.
     */
    override fun lazyLoad() {
    }

    /**
     * Given a position, removes that row if it is in range, redraws the whole list and scrolls to
     * the row above; with 5 rows and position 3, row 3 goes, 4 remain and the list scrolls to 2.
     */
    private fun msgCallback(): MsgCallback {
        return MsgCallback {
            if (dataList != null) {
                if (dataList.size > it) {
                    // 移除当前位置的数据
                    dataList.removeAt(it)
                    // 刷新适配器
                    madapter.notifyDataSetChanged()
                    //滚动到目标位置
                    if (dataList.size > it - 1 && view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler) != null) {
                        view!!.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)!!.scrollToPosition(it - 1)
                    }
                }
                val size = dataList.size
            }
        }
    }

    /**
     * The same callback is used by the adapter and by MyVideoManager; both route to playVideo,
     * which opens a full-screen dialog.
     */
    private fun getVideoCallback(): MyVideoCallback {
        return MyVideoCallback { video, path, position ->
            playVideo(video, path, position)
        }
    }

    /**
     * Logs a tracking event first, then opens MyVideoDialog on the agent's current activity and
     * not on this fragment's activity.
     */
    private fun playVideo(
        video: FixedTextureVideoView,
        path: String,
        position: Int
    ) {
        LogUtil.d("视频链接：$path")
        AppUtil.trackEvent(ZyBaseAgent.getApplication() as Context,"click_ViewV_InMyMomentsList")
        MyVideoDialog(ZyBaseAgent.getActivity() as Context, path, position).show()
    }


    //关闭自动播放
    private fun closeVideo() {
        // Safe to call with nothing playing, since both references may be null; it stops and hides
        // the video and shows the cover container again.
        if (videoRef != null) {
            val video: FixedTextureVideoView? = videoRef!!.get()
            if (video != null) {
                isPlayVideo = false
                video.pause()
                video.stopPlayback()
                video.visibility = View.GONE
            }
            videoRef!!.clear()
            videoRef = null
        }
        if (videoBgContainerRef != null) {
            val bg: FrameLayout? = videoBgContainerRef!!.get()
            if (bg != null) {
                bg.visibility = View.VISIBLE
            }
            videoBgContainerRef!!.clear()
            videoBgContainerRef = null
        }
    }

    /**
     * Closes any previous inline video first, so at most one plays; closeVideo sets isPlayVideo to
     * false, so it has to be set back to true after that call.
     */
    private fun playMyVideo(
        item: View,
        video: FixedTextureVideoView,
        bean: PersonaDynamicRespond,
        widgth: Int,
        height: Int,
    ) {
        closeVideo()
        isPlayVideo = true
        val videoBgContainer: FrameLayout? = item.findViewById<FrameLayout?>(R.id.dynamicMineVideoBgContainer)
        if (videoBgContainer != null) {
            videoBgContainerRef = WeakReference(videoBgContainer)
        }
        videoRef = WeakReference(video)

        // With no proxy from MyVideoManager the references are still stored and isPlayVideo stays
        // true, but nothing plays; bean.d must be non-null and non-empty, as its first entry gives
        // the path.
        if( MyVideoManager.getInstance().getProxy(context) != null ){
            val url:String =getPicUrl(bean.d!![0])
            LogUtil.d("可见的第一个视图:$url")
            MyVideoManager.getInstance().playVideo2(
                context, video, url, getVideoCallback(),widgth,height,videoBgContainer
            )
        }
    }

    /**
     * Joins the prefix and the path as plain strings with no separator added; CacheData.mOssPath
     * is used when it is not empty, otherwise the domain from DataUtil.getSourceDomain.
     */
    private fun getPicUrl(url: String): String {
        var content = ""
        content = if (TextUtils.isEmpty(CacheData.mOssPath)) {
            DataUtil.getSourceDomain(ZyBaseAgent.getApplication() as Context?) + url
        } else {
            CacheData.mOssPath + url
        }
        LogUtil.d("加载的图片哈哈哈:$content")
        return content
    }


    /**
     * Returns the versionName of the app's own package, or null when the package lookup throws
     * NameNotFoundException.
     */
    fun packageName(context: Context): String? {
        val manager: PackageManager = context.getPackageManager()
        var name: String? = null
        try {
            val info: PackageInfo = manager.getPackageInfo(context.getPackageName(), 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }


    /**
     * Sends the like with the current user id, the post id and type; userid is not used, and
     * getlikeDynamicSuccess ignores the answer.
     */
    override fun onUpdate(userid: Long?, id: String, type: Int) {
        //点赞
        LogUtil.d("动态--","dianzanhd--type= "+type)
        mPresenter.getlikeDynamic(likeDynamicRequest(CacheData.mUserId,id,type))
    }

    /**
     * An inner class so that the click handler can use this fragment's activity; each banner loads
     * its img with Glide, and a click opens its url and title in the in-app web page.
     */
    inner class ImageAdapter(data: MutableList<banner>) :
        BaseQuickAdapter<banner, BaseViewHolder>(R.layout.banner_img_xml, data) {


        override fun convert(holder: BaseViewHolder, item: banner) {
            Log.e("imagebase", item.img)
            Glide.with(ZyBaseAgent.getActivity()).load(item.img).into(holder.getView<ImageView>(R.id.find_banner))

            holder.getView<ImageView>( R.id.find_banner ).setOnClickListener(View.OnClickListener {
                AppUtil.jumpToMyWebPage(activity as Activity,item.url,item.title,false)
            })
        }
    }

    /**
     * Asks for the page held in currentPage; the answer comes back in getdynamicPlazaSuccess or
     * showError.
     */
    private fun getDynamicSuareList() {
        mPresenter.getdynamicPlaza(DynamicMineRequest(CacheData.mUserId, currentPage,0))
    }


    override fun onResume() {
        super.onResume()
        // Uses the base library's CacheData by its full name, because the imported CacheData is
        // the app's own; reading madapter here builds the adapter if no page has arrived yet.
        if( com.callenia.baselibrary.utils.CacheData.mSex != 0 && Constants.personalAccost2 != -1 ){
            if( madapter != null ){
                madapter.updateDynamicDaSanView(Constants.personalAccost2)
            }
        }
    }

    /**
     * Keeps a reference to the fragment only to read isNoMore, which makes the no-more message win
     * over every other label.
     */
    class MyFooter : ClassicsFooter {
        private var fragment:DynamicSquareFragment
        constructor(fragment: DynamicSquareFragment,context: Context?) : super(context) {
            this.fragment = fragment
        }

        constructor(
            fragment: DynamicSquareFragment,
            context: Context?,
            attrs: AttributeSet?
        ) : super(context, attrs) {
            this.fragment = fragment
        }

        /**
         * The returned 500 is the delay in milliseconds the layout waits before closing the footer
         * after loading ends.
         */
        override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
            super.onFinish(refreshLayout, success)
            if (success) {
                mTitleText.setText("加载完成")
            } else {
                mTitleText.setText("加载失败")
            }
            if (fragment.isNoMore) {
                mTitleText.setText("没有更多数据了")
            }
            return 500
        }

        /**
         * While isNoMore is set, the state-based labels are skipped and the no-more text stays.
         */
        override fun onStateChanged(
            refreshLayout: RefreshLayout,
            oldState: RefreshState,
            newState: RefreshState
        ) {
            super.onStateChanged(refreshLayout, oldState, newState)
            if (fragment.isNoMore) {
                mTitleText.setText("没有更多数据了")
                return
            }
            LogUtil.d("滑动状态footer：$oldState $newState")
            when (newState) {
                RefreshState.PullUpToLoad -> mTitleText.setText("上拉加载更多")
                RefreshState.Loading, RefreshState.LoadReleased -> mTitleText.setText("正在加载...")
                RefreshState.ReleaseToLoad -> mTitleText.setText("释放立即加载")
                RefreshState.Refreshing -> mTitleText.setText("正在刷新...")
                RefreshState.LoadFinish -> mTitleText.setText(
                    "加载完成"
                )
                else -> {}
            }
        }

        /**
         * Returning true tells the refresh layout that this footer shows the no-more state itself.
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
     * Only relabels ClassicsHeader states and shows the last refresh time in the "MM-dd HH:mm"
     * format.
     */
    private class MyHeader : ClassicsHeader {
        constructor(context: Context?) : super(context) {}
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

        /**
         * Like the footer, keeps the finished header open for 500 ms before the layout closes it.
         */
        override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
            super.onFinish(refreshLayout, success)
            if (success) {
                mTitleText.setText("刷新完成")
            } else {
                mTitleText.setText("刷新失败")
            }
            val strTime: String = SystemUtil.getDate(mLastTime.getTime(), "MM-dd HH:mm")
            mLastUpdateText.setText("上次更新 $strTime")
            return 500
        }

        /**
         * The last-update time is rewritten on every state change, not just when a refresh
         * finishes.
         */
        override fun onStateChanged(
            refreshLayout: RefreshLayout,
            oldState: RefreshState,
            newState: RefreshState
        ) {
            super.onStateChanged(refreshLayout, oldState, newState)
            LogUtil.d("滑动状态header：$oldState $newState")
            val strTime: String = SystemUtil.getDate(mLastTime.getTime(), "MM-dd HH:mm")
            mLastUpdateText.setText("上次更新 $strTime")
            when (newState) {
                RefreshState.PullDownToRefresh -> mTitleText.setText("下拉可以刷新")
                RefreshState.Refreshing, RefreshState.RefreshReleased -> mTitleText.setText("正在刷新...")
                RefreshState.ReleaseToRefresh -> mTitleText.setText("释放立即刷新")
                RefreshState.ReleaseToTwoLevel -> mTitleText.setText("释放进入二楼")
                RefreshState.Loading -> mTitleText.setText("正在加载...")
                RefreshState.LoadFinish -> mTitleText.setText(
                    "刷新完成"
                )
                else -> {}
            }
        }

    }


}
