/*
 * Shows a banner of recommended users fetched from the server and lets the user open a profile or
 * start a video call from the card on screen. getRecommendLists fills mRecommendLists, which is
 * the same list the lazily built adapter shows, so the banner refreshes in place. The indicator
 * callback keeps mPosition in step with the visible page, and both click actions read the user at
 * mPosition. The activity also listens on EventTask and, for an event with msgType 0 and action 4,
 * shows a refusal dialog.
 */
package zyxd.fish.live.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.callenia.baselibrary.bean.QuickAccostUserManBean
import com.callenia.baselibrary.bean.QuickAccostUserManResult
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.event.task.EventMsg
import com.callenia.baselibrary.event.task.EventReceiver
import com.callenia.baselibrary.event.task.EventTask
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.to.aboomy.pager2banner.Banner
import com.youth.banner.itemdecoration.MarginDecoration
import com.youth.banner.transformer.MultipleScaleTransformer

import java.util.ArrayList

import zyxd.fish.live.R
import zyxd.fish.live.adapter.AccostAideManAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.CallManager
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.ui.view.MyIndicatorView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT

class AccostAideManActivity : BaseActivity(), EventReceiver {
    /**
     * Index of the banner page currently shown, written by the indicator callback. The click
     * handlers use it instead of the adapter's position argument.
     */
    private var mPosition = 0
    private val TAG = "搭讪助手男号："
    /**
     * The adapter holds this exact list instance, so it must be changed in place with clear/addAll
     * rather than reassigned. Otherwise the banner would keep showing the old list.
     */
    private var mRecommendLists: MutableList<QuickAccostUserManBean> = ArrayList()
    /**
     * Built on first access, so whichever of initAideManView or the request callback touches it
     * first creates it around mRecommendLists.
     */
    private val mAdapter: AccostAideManAdapter by lazy {
        AccostAideManAdapter(
            mRecommendLists
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_accost__aide_man
    }

    override fun initData() {
        getRecommendLists()
    }

    override fun start() {}

    override fun initView() {
        // Registered here and unregistered on both exit paths: the title back button and the
        // system back press, and again in onDestroy.
        EventTask.getInstance().register(this, 4, this)

        AppUtil.initBackView(this, "上线通知", 0, true, object : EventCallback {
            override fun callback(type: EventType) {
                EventTask.getInstance().unregister(this@AccostAideManActivity)
                finish()
            }

        })
        initAideManView()
    }

    //获取推荐数据列表
    private fun getRecommendLists() {
        // Sends the cached user id. On failure the server message is shown as a toast and the
        // banner keeps its current contents.
        RequestManager.getAccostAideManList(
            this,
            Test(CacheData.mUserId),
            object : RequestBack() {
                override fun onFail(msg: String, code: Int, flag: Int) {
                    LogUtil.d(TAG, "结果_失败_$msg$code$flag")
                    AppUtil.showToast(
                        this@AccostAideManActivity,
                        msg
                    )
                }

                override fun onSuccess(obj: Any, msg: String, code: Int, flag: Int) {
                    LogUtil.d(TAG, "结果_成功_$msg$code$flag" + "_object_" + obj)
                    val data = obj as QuickAccostUserManResult
                    // An empty result hides the banner and its tip and shows the no-data tip. The
                    // list is not cleared here, so earlier items stay in the hidden adapter.
                    if (data.c.size <= 0) {//无优先搭讪助手女号
                        LogUtil.d(TAG, "没有女嘉宾页面")
                        findViewById<Banner>(R.id.accostAideManBanner).visibility = View.GONE
                        findViewById<TextView>(R.id.accostHaveDataTip).visibility = View.GONE
                        findViewById<TextView>(R.id.accostNoDataTip).visibility = View.VISIBLE
                    } else {//有优先搭讪助手女号
                        findViewById<Banner>(R.id.accostAideManBanner).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.accostHaveDataTip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.accostNoDataTip).visibility = View.GONE
                        // The list is replaced in place before the notify. For example, a response
                        // with 3 users leaves mRecommendLists.size == 3 and the banner with three
                        // pages.
                        mRecommendLists.clear()
                        mRecommendLists.addAll(data.c)
                        mAdapter.notifyDataSetChanged()
                        LogUtil.d(TAG, "推荐数据列表size= " + mRecommendLists.size)
                    }
                }
            })
    }

    //初始化上线通知View
    private fun initAideManView() {

        // The indicator is drawn fully transparent, so it is not seen. It is kept for its
        // callback, which reports the selected page index into mPosition.
        val indicatorView = MyIndicatorView(this) {
            LogUtil.d(TAG, "轮播的pos = $it")
            mPosition = it
        }.setIndicatorColor(Color.TRANSPARENT).setIndicatorSelectorColor(Color.TRANSPARENT)

        val banner = findViewById<Banner>(R.id.accostAideManBanner)
        // Pages turn automatically every 8000 ms while auto play is on.
        banner.setAdapter(mAdapter)
            .setAutoTurningTime(8_000)
            .setIndicator(indicatorView)
            .setAutoPlay(true)
            .setPageMargin(40, 16)
            .addPageTransformer(MultipleScaleTransformer(16, 0.13f))
            .addItemDecoration(MarginDecoration(16))

        // The listener's own position argument is ignored: with the banner on page 2, either
        // button acts on mRecommendLists[2] through mPosition. Only the two view ids below react;
        // any other child click only logs.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtil.d(
                TAG,
                "mRecommendLists.size= " + mRecommendLists.size + "--选中的用户= " + mRecommendLists[mPosition]
            )
            when (view.id) {
                R.id.accostAideManItem -> {
                    jumpToPersonPage()
                }
                R.id.accostAideManToVideo -> {
                    jumpToVideoPage()
                }

            }
        }
    }

    //跳转进入个人主页
    private fun jumpToPersonPage() {
        LogUtil.d(TAG, "跳转个人主页id= " + mRecommendLists[mPosition].a)
        MFGT.gotoUserInfoActivity(
            this, mRecommendLists[mPosition].a
        )
    }

    //使用视频进行搭讪,此处进行打通话接口，成功进行视频
    private fun jumpToVideoPage() {
        AppUtil.trackEvent(this, "click_VideoCallBT_OnlineNotification_Male")
        LogUtil.d(TAG, "开始打视频")
        Constants.CALL_ACTION = 4
        CallManager.callVideo(
            this,
            mRecommendLists[mPosition].a
        )
    }

    //监听对方是否同意视频
    override fun onReceiver(eventMsg: EventMsg?) {
        // A null message is ignored. Only msgType 0 with action 4 leads to the dialog, and every
        // other combination does nothing.
        eventMsg ?: return
        val type = eventMsg.msgType

        val act = eventMsg.action
        if (type == 0) {
            if (act == 4) {
                // The dialog is posted through ZyBaseAgent.HANDLER rather than shown inside the
                // receiver callback.
                ZyBaseAgent.HANDLER.post { AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦") }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed runs first, then the receiver is removed. onDestroy removes it
        // again.
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }
}
