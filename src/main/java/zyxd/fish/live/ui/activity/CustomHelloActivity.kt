/*
 * Keeps one list of greetings that the presenter's list reply fills and the adapter draws. The
 * `editing` field decides what "保存" sends: an edit of that greeting, or a new text when it is
 * null. Add and edit replies both go through one reset, which empties the box, clears `editing`
 * and loads the list again. A long press goes straight to the presenter as a delete. The presenter
 * is attached before the first request and detached in onDestroy.
 */
package zyxd.fish.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.bean.addHelloContentRequest
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.editHelloContentRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2
import zyxd.fish.live.adapter.CustHelloAdapter
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.mvp.contract.HelloContract
import zyxd.fish.live.mvp.presenter.HelloPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast

/**
 * 自定义招呼: the user's own greetings (im/myHelloContentListV2: texts, then voices) that the accost
 * aide and the quick greetings send. A text is added with the box at the bottom; a text's edit
 * icon puts it in the box, and "保存" then changes it; a long press removes a greeting. The list
 * is read again after each change.
 */
class CustomHelloActivity : CodePage(), HelloContract.View {
    /**
     * The limit is checked after trimming and also appears in the input hint; a 51-character text
     * is refused with a toast and nothing is sent.
     */
    private val maxTextLength = 50
    private val mPresenter: HelloPresenter by lazy { HelloPresenter() }
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced. Texts
     * (user.a) come first, then voices (user.b).
     */
    private val hellos: MutableList<UserHelloContentVo> = ArrayList()
    private val mAdapter: CustHelloAdapter by lazy { CustHelloAdapter(hellos) }
    private lateinit var input: EditText
    private lateinit var saveButton: TextView
    private lateinit var emptyView: TextView
    /**
     * A null value means add mode. Otherwise it holds the greeting whose field a goes out with the
     * edit. Only a successful add or edit clears it, so after an error the page stays in edit
     * mode.
     */
    private var editing: UserHelloContentVo? = null

    override fun pageTitle() = "自定义招呼"

    override fun buildContent(savedInstanceState: Bundle?) {
        // The view must be attached before load() at the end of this method sends the first
        // request.
        mPresenter.attachView(this)
        addText("设置你的专属招呼语，审核通过后将用于搭讪", 13f, "#999999")
        emptyView = addText("还没有自定义招呼，快来添加吧", 14f, "#999999")
        emptyView.visibility = View.GONE
        val recycler = RecyclerView(this)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = mAdapter
        content.addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        mAdapter.setOnItemChildClickListener { _, _, position ->
            if (position in hellos.indices && hellos[position].contentType == 2) {
                editing = hellos[position]
                input.setText(hellos[position].content)
                input.setSelection(input.text.length)
                saveButton.text = "保存"
            }
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            if (position in hellos.indices) {
                val item = hellos[position]
                // A delete names the greeting by its content and voiceTime, not by field a. There
                // is no confirmation, and returning true consumes the long press.
                mPresenter.getdelHelloContent(delHelloContentRequest(CacheData.mUserId, item.content, item.voiceTime))
            }
            true
        }
        input = addEdit("输入招呼语（不超过${maxTextLength}字）", null, 3)
        saveButton = addButton("添加") { save() }
        load()
    }

    private fun load() {
        mPresenter.getmyHelloContentListV2(Test(CacheData.mUserId))
    }

    private fun save() {
        // Trimming means "  hi  " is saved as "hi", and a box of only spaces counts as empty.
        val text = AppUtil.getEditText(input).trim()
        if (TextUtils.isEmpty(text)) {
            showToast(this, this, "请输入招呼语")
            return
        }
        if (text.length > maxTextLength) {
            showToast(this, this, "招呼语不能超过${maxTextLength}字")
            return
        }
        // The property is copied to a local value so that it can be smart-cast for the edit
        // branch.
        val item = editing
        if (item != null) {
            mPresenter.geteditHelloContent(editHelloContentRequest(CacheData.mUserId, item.a, text))
        } else {
            // Type 2 marks a text, and 0 is its voice time.
            mPresenter.getaddHelloContent(addHelloContentRequest(CacheData.mUserId, 2, text, 0))
        }
    }

    override fun getmyHelloContentListV2Success(user: HelloContentListV2) {
        // The list is rebuilt from scratch on every reply, and the whole adapter is notified.
        hellos.clear()
        hellos.addAll(user.a)
        hellos.addAll(user.b)
        mAdapter.notifyDataSetChanged()
        emptyView.visibility = if (hellos.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Add, edit and delete all answer here. */
    override fun getaddHelloContentSuccess(user: refreshHello) {
        // An empty server message falls back to "提交成功".
        showToast(this, this, if (TextUtils.isEmpty(user.msg)) "提交成功" else user.msg)
        input.setText("")
        editing = null
        saveButton.text = "添加"
        load()
    }

    /**
     * A delete only reloads the list; it shows no toast and leaves the box and `editing`
     * untouched.
     */
    override fun getdelHelloContentSuccess(user: refreshHello) {
        load()
    }

    override fun geteditHelloContentSuccess(user: refreshHello) {
        // An edit ends with the same reset and reload as an add.
        getaddHelloContentSuccess(user)
    }

    /**
     * The contract methods up to hideLoading are not used by this page and do nothing.
     */
    override fun getmyHelloContentListSuccess(user: HelloContentList) {}

    override fun getquickAccostToUserSuccess(user: refreshHello) {}

    override fun getuploadVoiceSignSuccess(user: refreshHello2) {}

    override fun getHelloContentAdviceListSuccess(user: HelloContentAdviceList) {}

    override fun followOther(userId: Long) {}

    override fun sureExitRoom() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Both error paths only show the server message, so the box keeps its text for another try.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        showToast(this, this, msg)
    }

    override fun showError2(code: Int, msg: String) {
        showToast(this, this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
