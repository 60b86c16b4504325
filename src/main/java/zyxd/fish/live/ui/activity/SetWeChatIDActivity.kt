/*
 * Edits the WeChat id in one step. The field starts with the cached id, and Submit trims the text
 * and refuses an empty one before setContactDetails sends it. Only setContactDetailsSuccess stores
 * the id and closes the page. An error shows the server's message and leaves the text in place for
 * another try.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.callenia.baselibrary.bean.ChangeContactData
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.DailyRewardContract
import zyxd.fish.live.mvp.presenter.DailyRewardPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast

/**
 * 设置微信号: the contact page's WeChat id, as SetPhoneNumberActivity is its phone number. The id
 * goes to core/setContactDetails (ChangeContactData.d, phone left empty) and, once the server
 * takes it, is kept in CacheData.setWeChatId for the contact page.
 */
class SetWeChatIDActivity : CodePage(), DailyRewardContract.View {
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }
    /**
     * The value submitted last. It is kept so the success callback stores what was sent, not what
     * the field holds by then.
     */
    private var weChatId = ""

    override fun pageTitle() = "微信号"

    override fun buildContent(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        val edit = addEdit("请输入微信号", CacheData.setWeChatId)
        addText("微信号仅在对方解锁联系方式后可见", 13f, "#999999")
        addButton("提交") {
            // The text is trimmed first, so a field of spaces counts as empty.
            weChatId = AppUtil.getEditText(edit).trim()
            if (TextUtils.isEmpty(weChatId)) {
                showToast(this, this, "请输入微信号")
                return@addButton
            }
            LogUtil.d("设置微信号页", "提交微信号：$weChatId")
            mPresenter.setContactDetails(this, ChangeContactData(CacheData.mUserId, "", "", weChatId))
        }
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
        showToast(this, this, "微信号设置成功")
        CacheData.setWeChatId = weChatId
        finish()
    }

    /**
     * The contract's other callbacks are not used by this page and do nothing.
     */
    override fun uploadUserAuthDataSuccess(code: Int, msg: String) {}

    override fun sendTaskRewardSuccess(user: TaskInfoResponds) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError(code: Int, msgCode: Int, msg: String) {
        showToast(this, this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
