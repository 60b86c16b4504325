package zyxd.fish.live.ui.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.AppUtils
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil

/**
 * 选择性别: the sign-up step before the nickname page (NickNameActivity comes back here). A tap on
 * 男 (1) or 女 (0) keeps the choice (CacheData.mSex and DataUtil's cache) and opens the nickname
 * page; the choice can't be changed after sign-up, which the page says.
 */
class GenderActivity : CodePage() {
    override fun pageTitle() = "选择性别"

    override fun buildContent(savedInstanceState: Bundle?) {
        addText("请选择你的性别", 22f)
        addText("注册后性别不可修改", 14f, "#999999")
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(160))
        lp.topMargin = dp(40)
        content.addView(row, lp)
        row.addView(choice("男", "#5AA2FF", 1), LinearLayout.LayoutParams(dp(120), dp(120)).also { it.rightMargin = dp(24) })
        row.addView(choice("女", "#FF6FA8", 0), LinearLayout.LayoutParams(dp(120), dp(120)))
    }

    private fun choice(text: String, color: String, sex: Int): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.textSize = 28f
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.OVAL
        bg.setColor(Color.parseColor(color))
        tv.background = bg
        tv.setOnClickListener { choose(sex) }
        return tv
    }

    private fun choose(sex: Int) {
        CacheData.mSex = sex
        DataUtil.cacheGender(this, sex)
        AppUtil.trackEvent(this, if (sex == 1) "clickChooseMaleBT" else "clickChooseFemaleBT")
        AppUtils.startActivity(this, NickNameActivity::class.java, true)
    }
}
