/*
 * Shows the current user's call records as a paged list, and lets a row open a chat or start a
 * video call. start() requests page currentPage from the presenter, and results come back through
 * getCallRecordListSuccess. That method replaces the shared list on page 1, appends to it on later
 * pages, stores the page count and refreshes the adapter. Pull-to-refresh goes back to page 1, and
 * load-more moves forward while pages remain. Refusal dialogs come from two paths: an EventBus
 * calltolog event that sets a flag read in onResume, and EventTask messages handled in onReceiver.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.CallRecord
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.visiterList
import com.callenia.baselibrary.event.task.EventMsg
import com.callenia.baselibrary.event.task.EventReceiver
import com.callenia.baselibrary.event.task.EventTask
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.adapter.CallRecordsListAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.calltolog
import zyxd.fish.live.manager.CallManager
import zyxd.fish.live.mvp.contract.RankContract
import zyxd.fish.live.mvp.presenter.RankPresenter
import zyxd.fish.live.ui.view.YuJDialog
import zyxd.fish.live.utils.AppUtil

/**
 * @f 通话记录页
 */
class CallRecordsActivity : BaseActivity(), RankContract.View, EventReceiver {

    private val TAG = "通话记录页："
    /**
     * The adapter holds this same list instance, so rows change only when this list is changed in
     * place and notifyDataSetChanged is called. Assigning a new list after the adapter is created
     * would leave the adapter showing the old one.
     */
    private var mCallRecordsList: MutableList<CallRecord> = mutableListOf()
    private var currentPage = 1
    /**
     * Starts at 1 so load-more shows the no-more text until the first response sets the real
     * count.
     */
    private var totalPage = 1

    private val mPresenter: RankPresenter by lazy {
        RankPresenter()
    }
    private val mAdapter: CallRecordsListAdapter by lazy {
        CallRecordsListAdapter(mCallRecordsList)
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Registers for EventTask messages handled in onReceiver; unregistered in the back-button
        // callback, onBackPressed and onDestroy.
        EventTask.getInstance().register(this, 3, this)

        AppUtil.initBackView(this, "通话记录", 0, true, object : EventCallback {
            override fun callback(type: EventType?) {
                // Unregisters before finish() so the receiver is removed as soon as the page is
                // left through the title-bar back button.
                EventTask.getInstance().unregister(this@CallRecordsActivity)
                finish()
            }
        })
        initViewListener()

    }

    override fun start() {
        mPresenter.getCallRecordList(HomeFollow(CacheData.mUserId, currentPage))
    }

    private fun initViewListener() {
        val mRefreshList = findViewById<SmartRefreshLayout>(R.id.call_records_refresh)
        val mNoList = findViewById<TextView>(R.id.call_records_no_more)
        mNoList.visibility = View.GONE
        mRefreshList.setOnRefreshListener { refresh ->
            LogUtil.d(TAG, "刷新中")
            // Resetting to page 1 makes getCallRecordListSuccess clear the list instead of
            // appending to it.
            currentPage = 1
            start()
            refresh.finishRefresh(1000)
        }
        mRefreshList.setOnLoadMoreListener { loadMore ->
            LogUtil.d(TAG, "加载更多")
            loadMore.finishLoadMore(500)
            // Example: with totalPage 3 and currentPage 2, page 3 is requested; at currentPage 3
            // nothing is requested and the no-more text appears.
            if (currentPage < totalPage) {
                currentPage++
                start()
            } else {
                mNoList.visibility = View.VISIBLE
            }
        }

        val rlList = findViewById<RecyclerView>(R.id.call_records_rl)
        rlList.isNestedScrollingEnabled = true
        rlList.adapter = mAdapter
        rlList.layoutManager = LinearLayoutManager(
            rlList.context, LinearLayoutManager.VERTICAL, false
        )
        rlList.setHasFixedSize(true)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                LogUtil.d(TAG, "选中的用户")
                mPosition = position
                // The two child ids split the row: the layout opens chat, the video view places a
                // call.
                when (view.id) {
                    R.id.call_records_layout_item -> {
                        jumpToChatPage(position)
                    }
                    R.id.call_records_video -> {
                        jumpToVoiceOrVideoPage(position)
                    }
                }
            }
        })
    }

    private var mPosition = 0
    private var showRefusedTwiceDialog = false
    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        // The flag is cleared before the dialog is built, so one calltolog event gives one dialog.
        if (showRefusedTwiceDialog) {
            showRefusedTwiceDialog = false
            LogUtil.d(TAG, "禁止弹窗")
            val hintDialog = YuJDialog(this, R.layout.dialg_refuse_view)
            hintDialog.setOnClick(R.id.btn_surec) { hintDialog.dismiss() }
            hintDialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: calltolog) {
        LogUtil.d(TAG, "Opengift_")
        showRefusedTwiceDialog = true
    }

    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
        LogUtil.d(TAG, "请求列表成功--" + callRecordList.a)
        // An empty result shows the empty-state tip and image; any non-empty result hides them.
        if (callRecordList.a.size <= 0) {
            findViewById<TextView>(R.id.close_text_tip).text = "还没有视频通话记录哦~"
            findViewById<ImageView>(R.id.close_img_null)
                .setImageResource(R.mipmap.chat_call_records_null_bg)
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.GONE
        }
        // The page limit for load-more is taken from c on every response.
        totalPage = callRecordList.c
        // Page 1 replaces the contents (refresh or first load); any later page is appended after
        // the existing rows.
        if (currentPage == 1) {
            mCallRecordsList.clear()
            mCallRecordsList.addAll(callRecordList.a)
        } else {
            mCallRecordsList.addAll(callRecordList.a)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(code: Int, msgCode: Int, msg: String) {}

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {}

    override fun getvisiterListSuccess(rankList: visiterList) {}

    override fun attachLayoutRes(): Int {
        return R.layout.activity_call_records
    }

    private fun jumpToChatPage(position: Int) {
        // position comes from the adapter click and indexes the same list the adapter shows.
        val callRecord = mCallRecordsList[position]
        if (callRecord != null) {
            LogUtil.d(TAG, "进入聊天页：$callRecord")
            AppUtil.startChatActivity(callRecord.b, callRecord.c);
        }
    }

    // 打视频
    private fun jumpToVoiceOrVideoPage(position: Int) {
        LogUtil.d(TAG, "开始打视频")
        // Sets the shared CALL_ACTION constant before the call is started.
        Constants.CALL_ACTION = 3
        CallManager.callVideo(this, mCallRecordsList[position].b);
        // Picks the tracking event name from mSex: any non-zero value logs the Male event, and 0
        // logs the Female event.
        if (CacheData.mSex != 0) {
            AppUtil.trackEvent(this, "click_VedioCall_Male_InCallRecordsPage")
        } else {
            AppUtil.trackEvent(this, "click_VedioCall_Female_InCallRecordsPage")
        }
    }

    override fun onReceiver(msg: EventMsg?) {
        if (msg != null) {
            val msgType = msg.msgType
            val action = msg.action
            // Only messages with msgType 0 and action 3 are acted on; all others are ignored.
            if (msgType == 0) {
                if (action == 3) {
                    // Posting through the handler defers the dialog until after the receiver call
                    // returns.
                    ZyBaseAgent.HANDLER.post {
                        AppUtil.showRefuseDialog(
                            this@CallRecordsActivity,
                            "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦"
                        );
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Also unregistered here; onDestroy unregisters again, so a back press makes two
        // unregister calls.
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

}
