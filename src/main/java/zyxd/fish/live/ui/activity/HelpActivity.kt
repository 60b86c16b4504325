/*
 * Builds a scrolling column with one row per question–answer pair from the fixed list, followed by
 * a contact button. Each question's click listener toggles only its own answer, so the open or
 * closed state lives in the views.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import zyxd.fish.live.utils.AppUtil

/**
 * 帮助与反馈 (from the settings page): the common questions, each opening to its answer on a tap,
 * and "联系客服", which opens the customer service page as the chat list's service entry does.
 */
class HelpActivity : CodePage() {
    /**
     * The pairs are shown in this order, and adding a pair adds one row with no other change.
     */
    private val questions = listOf(
        "如何获得更多关注？" to "上传清晰的本人头像、完善个人资料并完成真人认证，系统会优先推荐给更多用户。",
        "如何进行视频认证？" to "在“我的-认证中心”中选择视频认证，按提示上传照片和视频，审核通过后即可显示认证标识。",
        "金币如何充值？" to "在“我的-我的钱包”中选择充值金额完成支付，金币会即时到账。",
        "通话如何计费？" to "通话按分钟计费，每分钟价格以通话前页面显示为准，余额不足时通话会自动结束。",
        "如何拉黑或举报用户？" to "在对方主页右上角选择拉黑或举报，我们会尽快处理你的举报。",
        "如何注销账号？" to "在“设置-账号与安全”中申请注销，注销后账号信息将无法恢复。"
    )

    override fun pageTitle() = "帮助与反馈"

    override fun buildContent(savedInstanceState: Bundle?) {
        val scroll = ScrollView(this)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        scroll.addView(list)
        // The scroll view takes the remaining height with weight 1, so the button added later sits
        // below it.
        content.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        addText("常见问题", 14f, "#999999", list)
        for ((question, answer) in questions) {
            val q = addText(question, 16f, "#333333", list)
            val a = addText(answer, 14f, "#666666", list)
            // Every answer starts hidden until its question is tapped.
            a.visibility = View.GONE
            q.setOnClickListener {
                // Each listener captures its own answer view, so a tap opens or closes only that
                // answer.
                a.visibility = if (a.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        addButton("联系客服") {
            AppUtil.trackEvent(this, "click_ContactCS_InHelpPage")
            AppUtil.startCustomerWeb(this)
        }
    }
}
