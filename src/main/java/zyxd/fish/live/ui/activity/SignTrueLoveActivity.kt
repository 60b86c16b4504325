package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.callenia.baselibrary.utils.Constants
import zyxd.fish.live.manager.EditInfoManager
import zyxd.fish.live.utils.AppUtil

/**
 * 真爱宣言: edits the declaration shown on the profile (the extra "editSign", empty when none).
 * "保存" sends it (profile key "f"; an empty one goes as "0", which the profile shows as not
 * filled) and leaves it in Constants.trueLoveSign for the profile page; an unchanged text just
 * closes the page, as the nickname editor does.
 */
class SignTrueLoveActivity : CodePage() {
    private val maxLength = 50
    private var sign: String = ""
    private lateinit var edit: EditText
    private lateinit var count: TextView

    override fun pageTitle() = "真爱宣言"

    override fun buildContent(savedInstanceState: Bundle?) {
        sign = intent.getStringExtra("editSign") ?: ""
        edit = addEdit("写下你的真爱宣言，让更多人了解你～", sign, 5)
        edit.minLines = 5
        edit.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        count = addText("${sign.length}/$maxLength", 13f, "#999999")
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, c: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, c: Int) {}
            override fun afterTextChanged(s: Editable?) {
                count.text = "${s?.length ?: 0}/$maxLength"
            }
        })
        setRightAction("保存") { save() }
    }

    private fun save() {
        val newSign = AppUtil.getEditText(edit)
        if (newSign == sign) {
            finish()
            return
        }
        Constants.trueLoveSign = if (TextUtils.isEmpty(newSign)) "0" else newSign
        EditInfoManager.getInstance().updateInfo(this, "f", newSign, -1)
        finish()
    }
}
