package zyxd.fish.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.Constants
import zyxd.fish.live.manager.EditInfoManager

/**
 * 职业: the profile editor's job picker. It opens on Constants.profession (the job shown) and a tap
 * on a job saves it (profile key "o", which the profile reads back as 职业) and leaves
 * Constants.profession set, so that the profile page shows it (EditInfoManager.update).
 */
class ProfessionActivity : CodePage() {
    private val professions = listOf(
        "学生", "IT/互联网", "金融", "教育/培训", "医疗/护理", "销售", "市场/公关", "行政/人事",
        "财务/会计", "法律", "设计", "传媒/影视", "餐饮/酒店", "旅游", "房地产/建筑", "制造业",
        "物流/运输", "公务员/事业单位", "军人/警察", "自由职业", "个体经营", "企业主", "模特/演员",
        "主播", "美容/美发", "健身/运动", "农林牧渔", "其他"
    )

    override fun pageTitle() = "职业"

    override fun buildContent(savedInstanceState: Bundle?) {
        val current = Constants.profession
        val scroll = ScrollView(this)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        scroll.addView(list)
        content.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        for (job in professions) {
            val tv: TextView = addText(job, 16f, if (job == current) "#B857F4" else "#333333", list)
            tv.setPadding(dp(20), dp(14), dp(20), dp(14))
            tv.setBackgroundColor(Color.WHITE)
            tv.setOnClickListener { choose(job) }
        }
    }

    private fun choose(job: String) {
        if (job != Constants.profession) {
            EditInfoManager.getInstance().updateInfo(this, "o", job, -1)
        }
        Constants.profession = job
        finish()
    }
}
