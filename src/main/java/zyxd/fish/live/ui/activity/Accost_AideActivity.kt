/*
 * Shows a list of accost entries restored from cached JSON and lets the user greet the recipients
 * named by an incoming event, either with a chosen stored greeting or with a recorded voice
 * message. An accostEve event on the main thread, once audio recording is permitted, stores the
 * recipient list and uid and asks HelloPresenter for the user's greetings. The result opens an
 * overlay whose button text decides the next step. Both the presenter's quick-accost success and a
 * finished recording mark matching entries, refresh the adapter and write mRelationUsers back to
 * CacheData.accost_msg in the comma-terminated form that initData parses.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.base.IView2
import com.callenia.baselibrary.bean.Follow
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.QuickAccostToUserRequest
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.QuickAccostUserResultlist
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.google.gson.Gson
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import kotlinx.android.synthetic.main.activity_accost__aide.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.adapter.Accost_AideAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallbackIntString
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.accostEve
import zyxd.fish.live.manager.HelloVoiceRecordManager
import zyxd.fish.live.mvp.contract.HelloContract
import zyxd.fish.live.mvp.presenter.HelloPresenter
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.CustHelloListener
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.showToast
import java.util.Collections

/**
 * Accost界面   --  搭讪助手
 */
class Accost_AideActivity : BaseActivity(), HelloContract.View, CallbackIntString {
    /**
     * Backing list handed to mAdapter when it is created; entries are changed in place and
     * followed by notifyDataSetChanged, so the list object must not be replaced once the adapter
     * exists.
     */
    private var mRelationUsers: MutableList<QuickAccostUserResult> = mutableListOf()
    private var mStartRecordY = 0f
    private var mVolumeAnim: AnimationDrawable? = null
    private var mAudioCancel = false
    private var mAudioCancel2 = false
    protected val CAPTURE = 1
    protected val AUDIO_RECORD = 2
    protected val VIDEO_RECORD = 3
    protected val SEND_PHOTO = 4
    protected val SEND_FILE = 5
    /**
     * Only the refresh and load-more listeners change currentPage, and load-more never moves it
     * past totalPage.
     */
    private var currentPage = 1//初始页
    private var totalPage = 1 //最大总页数

    val mHelloPresenter: HelloPresenter by lazy {
        HelloPresenter()
    }
    /**
     * Filled by checkHomeHeart; sending a chosen greeting or a recording dereferences userlist
     * with !!, so that event must arrive first or those paths throw.
     */
    var userlist: List<Long>? = null
    var uid: String = ""
    private val mAdapter: Accost_AideAdapter by lazy {
        Accost_AideAdapter(mRelationUsers)
    }
    /**
     * Greetings from the last presenter result; the choose-greeting path returns early while this
     * is null.
     */
    var userinfo: HelloContentListV2? = null
    override fun attachLayoutRes(): Int {
        return R.layout.activity_accost__aide
    }


    override fun initData() {
        mHelloPresenter.attachView(this as IView2)
        HelloVoiceRecordManager.setCallbackIntString(this)
        HelloVoiceRecordManager.longClickRecordVoice(this)
        // The counter is cleared each time this screen starts.
        CacheData.accost_num = 0
        if (!TextUtils.isEmpty(CacheData.accost_msg)) {
            // Rebuilds a JSON object from the cache, e.g. a cache of {…},{…}, loses its trailing
            // comma and becomes {"a":[{…},{…}]}; a cache written from an empty list is just ","
            // and becomes {"a":[]}.
            var js = "{\"a\":["
            js += CacheData.accost_msg.substring(
                0,
                CacheData.accost_msg.length - 1
            )
            js += "]}"
            LogUtil.d("搭讪助手--女--Accost页面--getQuickAccostUser", "数据=    $js")
            val accost_msg3: QuickAccostUserResultlist = Gson().fromJson(
                js,
                QuickAccostUserResultlist::class.java
            )
            // The cache is written in reversed order, so reversing here restores the order the
            // list had when it was saved.
            Collections.reverse(accost_msg3.a)
            LogUtil.d(
                "搭讪助手--女--Accost页面--accost_msg3.a= ${accost_msg3.a}",
                "mRelationUsers.size= ${mRelationUsers.size}"
            )
            for (i in accost_msg3.a) {
                // Entries whose c list is empty are dropped.
                if (i.c.size > 0) {
                    mRelationUsers.add(i)
                    LogUtil.d("搭讪助手--女--Accost页面--mRelationUsers.size = ${mRelationUsers.size}")
                }
            }
        }
    }


    override fun initView() {
        AppUtil.initBackView(this, "上线通知", 0, true, null)

        //配置RecyclerView
        rcl_anchor.apply {
            this.isNestedScrollingEnabled = true
            this.adapter = mAdapter
            this.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.setHasFixedSize(true)
        }
        // Tapping the dimmed background closes the overlay opened by
        // getmyHelloContentListV2Success without sending anything.
        accost_bg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                accost_bg.visibility = View.GONE
                chat_lin2.visibility = View.GONE
            }
        })
        smart_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                LogUtil.d("999999999", "刷新中")
                // Refresh only resets the page counter and closes the animation after 500 ms;
                // mRelationUsers is not reloaded.
                currentPage = 1
                refreshLayout.finishRefresh(500)


            }


        })

        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 这里是执行加载更多操作
                if (currentPage < totalPage) {
                    currentPage++

                }
                refreshLayout.finishLoadMore(500) // 关闭上拉加载动画
            }
        })
        chat_voice_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                accost_bg.visibility = View.GONE
                chat_lin2.visibility = View.GONE
                // The button text set in getmyHelloContentListV2Success picks the path: when
                // greetings exist the dialog opens, otherwise CustomHelloActivity starts so one
                // can be made.
                if (chat_voice_check.text == "选择招呼") {

                    if (userinfo == null) {
                        return
                    }
                    DialogHelper().showCustHelloDialog2(this@Accost_AideActivity, userinfo!!, object :
                        CustHelloListener {
                        override fun SendMessage2(
                            id: String,
                            textid: String
                        ) {
                            // Sends the chosen greeting ids for uid and every id in userlist
                            // through the presenter; getquickAccostToUserSuccess handles the
                            // reply.
                            mHelloPresenter.getquickAccostToUser(
                                QuickAccostToUserRequest(
                                    CacheData.mUserId,
                                    uid,
                                    userlist!!,
                                    textid,
                                    id
                                )
                            )
                        }

                        // Only SendMessage2 is acted on by this screen.
                        override fun SendMessage(
                            id: String,
                            userHelloContentVo: UserHelloContentVo
                        ) {
                        }
                    })
                } else {
                    //自定义招呼
                    val intent = Intent(this@Accost_AideActivity, CustomHelloActivity::class.java)
                    startActivity(intent)
                }


            }
        })

        LogUtil.d("getQuickAccostUser", "数据解析" + Gson().toJson(mRelationUsers))
    }

    /**
     * 检测权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(accosteve: accostEve) {
        // Recipients are stored and greetings fetched only after RECORD_AUDIO is granted; without
        // the grant, userlist and uid keep their earlier values.
        PermissionXUtil.check(this, object : OnRequestCallback {
            override fun requestSuccess() {

                userlist = accosteve.userlist
                uid = accosteve.uid
                //拉取搭讪招呼列表
                mHelloPresenter.getmyHelloContentListV2(
                    Test(CacheData.mUserId)
                )

            }
        }, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 录制完成
     *
     * @param duration
     * @param voicePath
     */
    override fun onCallback(duration: Int, voicePath: String?) {
        mAudioCancel2 = true
        LogUtil.logLogic("当前的录音文件地址,时长" + duration + "_" + voicePath)

        // An empty path stops here, before any request or send.
        if (TextUtils.isEmpty(voicePath)) {

            return
        }
        // Runs for every non-empty recording, including ones later rejected as too short; a null
        // userlist passes null instead of a Follow.
        RequestManager.updateChatV2(userlist?.let { Follow(CacheData.mUserId, it) })
        if (mAudioCancel) {
            LogUtil.d("recordComplete", "搭讪失败")
        } else if (duration > 1) {//声音时长判断
            accost_bg.visibility = View.GONE
            chat_lin2.visibility = View.GONE
            //这里操作录音录制完成之后发出去
            for (i in mRelationUsers) {
                // Entries whose e equals the current uid get z set, and the adapter then redraws.
                if (i.e == uid) {
                    i.z = true
                }
            }
            mAdapter.notifyDataSetChanged()

            //这里的话是创建消息
            val v2TIMMessage: V2TIMMessage =
                V2TIMManager.getMessageManager().createSoundMessage(voicePath, duration)
            //这里是遍历发送
            for (i in userlist!!) {
                val v = i.toLong()
                LogUtil.logLogic("当前的录音文件地址,时长" + duration + "_" + userlist?.size + "_" + v)
                V2TIMManager.getMessageManager().sendMessage(
                    v2TIMMessage,
                    AppUtil.toString(v),
                    "",
                    0,
                    false,
                    null,
                    object : V2TIMSendCallback<V2TIMMessage?> {
                        override fun onProgress(progress: Int) {

                        }

                        // The toast below is shown when the sends go out; a send that fails
                        // shows its own toast after it.
                        override fun onSuccess(message: V2TIMMessage?) {
                            Log.e("aidesss", "消息发送成功")
                        }

                        override fun onError(code: Int, desc: String) {
                            Log.e("aidesss", "消息发送失败")
                            showToast(this@Accost_AideActivity, "消息发送失败")
                        }
                    })

            }
            // Saving mirrors initData: reverse, serialize, strip the outer brackets, append a
            // comma, then reverse back. The bound uses the unreversed JSON's length, which matches
            // the reversed one because reversal only reorders the same elements.
            val accost_msg = Gson().toJson(mRelationUsers)
            Collections.reverse(mRelationUsers)
            //数组转字符串
            CacheData.accost_msg = Gson().toJson(mRelationUsers).let {
                it.substring(1, accost_msg.length - 1)
            } + ","
            Collections.reverse(mRelationUsers)

            // Set on both success paths, here and in getquickAccostToUserSuccess.
            Constants.isAutoHello = true
            showToast(this, "招呼已发出，请静候佳音")
            accost_bg.visibility = View.GONE
            chat_lin2.visibility = View.GONE
        } else {
            mAudioCancel2 = false
            showToast(this, "录音太短")
        }
    }

    private fun stopAbnormally(status: Int) {
    }

    /**
     * Posts to the UI thread so the animation and mRecordingGroup are touched there whichever
     * thread calls this.
     */
    private fun stopRecording() {
        runOnUiThread {
            if (mVolumeAnim != null) {
                mVolumeAnim?.stop()
            }
            mRecordingGroup.visibility = View.GONE


        }
    }

    private fun cancelRecording() {


    }

    override fun start() {

    }

    override fun geteditHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun getaddHelloContentSuccess(userInfo: refreshHello) {

    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    /**
     * 拉取招呼列表成功
     */
    override fun getmyHelloContentListV2Success(userInfo: HelloContentListV2) {
        LogUtil.d("搭讪助手拉取招呼列表: $userInfo")
        accost_bg.visibility = View.VISIBLE
        userinfo = userInfo
        chat_lin2.visibility = View.VISIBLE
        // A null b, or both a and b empty, means there is nothing to pick, so the button offers
        // recording instead.
        if (userInfo.b == null || (userInfo.a.size <= 0 && userInfo.b.size <= 0)) {
            chat_voice_check.text = "去录制招呼"

        } else {
            chat_voice_check.text = "选择招呼"
        }


    }

    override fun getdelHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun sureExitRoom() {

    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
    }

    override fun followOther(userId: Long) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
    }

    /**
     * Same marking and saving as onCallback, but for greetings sent through the presenter, with
     * the toast following the server reply.
     */
    override fun getquickAccostToUserSuccess(userInfo: refreshHello) {
        showToast(this, "招呼已发出，请静候佳音")
        LogUtil.d("搭讪助手--女--recordComplete", "搭讪成功111" + CacheData.accost_msg)
        Constants.isAutoHello = true //招呼标记为发送成功

        for (i in mRelationUsers) {
            if (i.e == uid) {
                i.z = true
            }
        }
        // Holds the unreversed JSON and is only logged below.
        val accost_msg = Gson().toJson(mRelationUsers)
        Collections.reverse(mRelationUsers)
        //数组转字符串
        CacheData.accost_msg = Gson().toJson(mRelationUsers).let {
            // Unlike onCallback, this bound uses the reversed string's own length; the two lengths
            // are equal.
            it.substring(1, it.length - 1)
        } + ","
        Collections.reverse(mRelationUsers)
        LogUtil.d("搭讪助手--女--recordComplete", "搭讪成功2222$accost_msg")
        mAdapter.notifyDataSetChanged()
        LogUtil.d("搭讪助手--女--recordComplete", "搭讪成功333" + CacheData.accost_msg)

    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * Presenter errors of this kind surface as a toast of the server message; showError is
     * ignored.
     */
    override fun showError2(code: Int, msg: String) {
        showToast(this, msg)
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }
}
