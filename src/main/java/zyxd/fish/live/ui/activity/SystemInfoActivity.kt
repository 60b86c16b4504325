/*
 * Shows the system message list. onCreate sets the layout, and loadData fetches the list from
 * SystemConversationManager. A non-empty list sets IMAgent.isChatIng, marks the messages read and
 * hands them to SystemNewManager for rendering into the container; an empty result only shows a
 * toast. Leaving by the back key or the title back button clears both the chat flag and the cached
 * list in AppUtils, while onDestroy clears only the flag.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.widget.LinearLayout

import com.callenia.baselibrary.bean.SystemMsg
import com.callenia.baselibrary.callback.SystemDataBack
import com.callenia.baselibrary.utils.AppUtils
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager

import zyxd.fish.live.R
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.manager.SystemNewManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast

class SystemInfoActivity : BasePage() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_info_layout)
        initView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        IMAgent.isChatIng = false
        AppUtils.setSystemMsgList(null)
    }

    fun initView() {
        loadData()
        // The title back button repeats what onBackPressed clears, then finishes the page.
        AppUtil.initBackView(this, "系统消息", 0, false, object : EventCallback {
            override fun callback(data: EventType) {
                AppUtils.setSystemMsgList(null)
                IMAgent.isChatIng = false
                finish()
            }
        })
    }

    private fun loadData() {
        val container = findViewById<LinearLayout>(R.id.system_content_container)
        SystemConversationManager.getSystemMsgList(object : SystemDataBack {
            override fun onBack(data: MutableList<SystemMsg>?) {
                // For null or zero-size data only the toast is shown, and isChatIng keeps its
                // previous value.
                if (data != null && data.size != 0) {
                    IMAgent.isChatIng = true
                    val unReadNum = SystemConversationManager.getUnreadCount()
                    // setRead is called only when the unread count is positive; updateAllRead
                    // still runs after every non-empty render.
                    if (unReadNum > 0L) {
                        IMAgent.setRead("nights_service", 3)
                    }
                    SystemNewManager.loadView(this@SystemInfoActivity, container, data)
                    SystemConversationManager.updateAllRead()
                } else {
                    this@SystemInfoActivity.showToast(this@SystemInfoActivity, "没有消息")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the chat flag however the page ends, including paths that skip both back
        // handlers.
        IMAgent.isChatIng = false
    }
}
