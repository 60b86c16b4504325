/*
 * Shows interaction notifications read from the IM history of the C2C conversation with
 * "dynamic_tips". initView sets the title and back button, then requests up to 50 history
 * messages. The success callback rebuilds systemMsgs from custom messages whose JSON CMD is one of
 * two push types, and stamps each one with its message time. loadData then attaches the list and
 * toggles the empty-state text. A failed fetch closes the activity, initData only logs, and start
 * does nothing.
 */
package zyxd.fish.live.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.DynamicNotifyMsg
import com.callenia.baselibrary.utils.DateTimeUtil
import com.callenia.baselibrary.utils.LogUtil
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.Date
import zyxd.fish.live.R
import zyxd.fish.live.adapter.DynamicNotifyAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.utils.RecyclerViewAtViewPager2

class DynamicNotifyActivity : BaseActivity() {

    private val TAG = "DynamicNotifyActivity"
    /**
     * Cleared and refilled on each successful history fetch; the adapter is built from this list.
     */
    private var systemMsgs: MutableList<DynamicNotifyMsg> = mutableListOf()

    //点赞和评论的适配器
    private val mAdapter: DynamicNotifyAdapter by lazy {
        // Built lazily on first use in loadData, from the systemMsgs list object held at that
        // moment.
        DynamicNotifyAdapter(systemMsgs)
    }

    override fun initData() {

        LogUtil.d(TAG, "初始化消息")

    }

    override fun start() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.topViewTitle).text = "互动通知"

        findViewById<RelativeLayout>(R.id.topViewBack).setOnClickListener {
            finish()
        }

        initSystemMsg()
    }

    private fun loadData() {
        // This RecyclerView setup runs after every successful fetch, not once at creation, so the
        // adapter and layout manager are reassigned each time.
        val rvLeaderBoardList = findViewById<RecyclerViewAtViewPager2>(R.id.rcl_anchor)
        rvLeaderBoardList.isNestedScrollingEnabled = true
        rvLeaderBoardList.adapter = mAdapter
        val linearLayoutManager = LinearLayoutManager(
            rvLeaderBoardList.context, RecyclerView.VERTICAL, false
        )
        rvLeaderBoardList.layoutManager = linearLayoutManager
        rvLeaderBoardList.setHasFixedSize(true)

        // The empty-state text is visible when no notification survived filtering, and hidden
        // otherwise.
        if (systemMsgs.size <= 0) {
            findViewById<TextView>(R.id.notify_text).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.notify_text).visibility = View.GONE
        }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_dynamicnotify
    }

    //获取历史消息
    private fun initSystemMsg() {

        // Asks for at most 50 messages; a null anchor message makes the query start from the most
        // recent.
        V2TIMManager.getMessageManager()
            .getC2CHistoryMessageList("dynamic_tips", 50, null, object :
                V2TIMValueCallback<List<V2TIMMessage?>> {
                override fun onSuccess(v2TIMMessages: List<V2TIMMessage?>?) {
                    LogUtil.d(TAG, "互动通知消息回调列表--$v2TIMMessages")

                    // A null list leaves systemMsgs and the screen as they were, and loadData is
                    // not called.
                    if (v2TIMMessages == null) {
                        return
                    }

                    // Cleared first so that a repeated fetch does not duplicate entries.
                    systemMsgs.clear()

                    val size = v2TIMMessages.size
                    LogUtil.d(TAG, "互动通知消息数：$size")

                    for (message in v2TIMMessages) {
                        if (message == null) {
                            return
                        }
                        LogUtil.d(TAG, "互动通知消息--$message")
                        // Only custom-element messages are considered; all other element types are
                        // ignored.
                        if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {

                            val elem = message.customElem

                            // Kotlin's String(ByteArray) decodes the payload as UTF-8.
                            val data = String(elem.data)

                            if (TextUtils.isEmpty(data)) {
                                continue
                            }

                            LogUtil.d(TAG, "--data数据：$data--时间：${getLastMsgTime(message)}")

                            // A plain substring test runs before Gson, so a payload without "CMD"
                            // anywhere is never parsed.
                            if (data.contains("CMD")) {

                                val fromJson = Gson().fromJson(
                                    data, DynamicNotifyMsg::class.java)

                                LogUtil.d(TAG, "fromJson数据：$fromJson")

                                // Only these two CMD values are kept, each taking its time from
                                // its own message; any other CMD is parsed and then dropped.
                                if (fromJson.CMD == "DYNAMIC_TIPS_PUSH") {
                                    fromJson.time  = getLastMsgTime(message)
                                    systemMsgs.add(fromJson)
                                }else if(fromJson.CMD == "DYNAMIC_LIKE_PUSH"){
                                    fromJson.time  = getLastMsgTime(message)
                                    systemMsgs.add(fromJson)
                                }

                                LogUtil.d(TAG, "互动通知列表：" + systemMsgs.toString())

                            }

                        }
                    }
                    // Runs once after the loop, inside the IM callback.
                    loadData()
                }

                // Any fetch failure closes the screen; code and desc are not used.
                override fun onError(code: Int, desc: String?) {
                    finish()
                }
            })
    }

    /**
     * Returns an empty string for null. Otherwise the timestamp is in seconds and is multiplied by
     * 1000 to get milliseconds for Date, so 90 becomes 90000 ms, which DateTimeUtil then formats.
     */
    private fun getLastMsgTime(lastMsg: V2TIMMessage?): String {
        var lastMsgTime = ""
        if (lastMsg != null) {
            lastMsgTime = DateTimeUtil.getTimeFormatText(Date(lastMsg.timestamp * 1000))
        }
        return lastMsgTime
    }
}
