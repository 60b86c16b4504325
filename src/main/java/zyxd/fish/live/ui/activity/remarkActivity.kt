/*
 * Lets the user set a private remark name (up to 10 characters) for another user, then saves it as
 * a friend remark in the Tencent IM SDK. initView reads the target user from intent extras and
 * wires the edit box, counter and submit button. Submitting first asks the presenter to vet the
 * text; on approval, checkFriend asks the IM SDK about the relationship. It then either sends a
 * friend request carrying the remark or updates the existing friend's remark. A success in either
 * path returns to the user info page or posts a remarkeve event, then closes the screen.
 */
package zyxd.fish.live.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.PayData
import com.callenia.baselibrary.bean.QuickAccostUserbean
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.utils.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

import kotlinx.android.synthetic.main.activity_remark.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.remarkeve
import zyxd.fish.live.mvp.contract.EtcContract
import zyxd.fish.live.mvp.presenter.EtcPresenter
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.showToast

/**
 *备注昵称
 */
class remarkActivity : BaseActivity() , EtcContract.View{

    /**
     * Created on first use; initView attaches this activity before anything else so presenter
     * results arrive at checkRemarkNicknameSuccess.
     */
    private val mPresenter by lazy { EtcPresenter() }

    /**
     * These stay empty until initView copies the intent extras; remarkname is the current remark,
     * used to keep an unchanged remark from enabling the submit button.
     */
    var userid = ""
    var name = ""
    var remarkname = ""

    private val TAG = "备注昵称："

    override fun initView() {
        mPresenter.attachView(this)
        try{
            // Each `!!` throws on a missing extra, and the catch swallows it, so fields read
            // before the failing one keep their values and later ones stay at their defaults
            // (missing "name" leaves userid set but name and remarkname unchanged).
            userid = intent.getStringExtra("userid")!!
            name = intent.getStringExtra("name")!!
            remarkname = intent.getStringExtra("remarkname")!!
        }catch (e: Exception){
            e.printStackTrace()
        }
        remark_back.setOnClickListener {
            // With type "1" the back button reopens the user info page for this user before
            // closing; otherwise it only closes.
            if (intent.getStringExtra("type") == "1"){
                if (!TextUtils.isEmpty(userid)) {
                    MFGT.gotoUserInfoActivity(this, userid.toLong())
                }
            }
            finish()
        }
        remark_close_text.setOnClickListener {
            remark_edit.setText("")
        }
        remark_next.isClickable = false

        remark_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the live length against the limit, e.g. "3/10" after typing three
                // characters.
                remark_textend.text="${s?.length}/10"
                // The button is enabled only for 1 to 10 characters that differ from the current
                // remark: with remarkname "Bob", typing "Bob" keeps it grey, "Bobby" turns it
                // purple, and an 11-character entry greys it again.
                if (remark_edit.text.isNotEmpty() && remark_edit.text.length <= 10&&  remark_edit.text.toString() != remarkname){
                    remark_next.backgroundResource = R.drawable.ui1_radius40_b857f4_bg
                    remark_next.isClickable = true

                }else{

                    remark_next.isClickable = false
                    remark_next.backgroundResource = R.drawable.ui1_radius40_d6d6d6_bg

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        remark_next.setOnClickListener {
            // The length is checked again at click time; the presenter's answer arrives later in
            // checkRemarkNicknameSuccess.
            if (remark_edit.text.isNotEmpty() && remark_edit.text.length <= 10){
                mPresenter.checkRemarkNickname(QuickAccostUserbean(CacheData.mUserId, remark_edit.text.toString()))
            }else{
                showToast(this, this,"请检查昵称")
            }
        }
        remark_edit.hint = name
        remark_name2.text = "原昵称："+name
    }

    override fun start() {
    }

    //检查备注昵称是否允许
    override fun checkRemarkNicknameSuccess(payData: refreshHello) {
        // Only code 0 moves on to the IM relationship check; any other code shows the server's
        // message and nothing is saved.
        if (payData.code == 0){
            checkFriend()
        }else{
            showToast(this, this,payData.msg)
        }
    }
    private fun checkFriend() {
        LogUtil.d(TAG,"检查好友关系参数--"+listOf(userid))
        // Only the target user is queried, so the loop handles that user's entry and skips null
        // entries.
        V2TIMManager.getFriendshipManager().checkFriend(listOf(userid),
            1,
            object : V2TIMValueCallback<List<V2TIMFriendCheckResult?>> {
                override fun onSuccess(resultList: List<V2TIMFriendCheckResult?>) {
                    LogUtil.d(TAG,"检查好友关系成功："+resultList)
                    for (result in resultList) {
                        if (result == null) {
                            continue
                        }
                        val resultDetailType = result.resultType
                        LogUtil.d(TAG,"检查好友关系成功--resultType= "+resultDetailType+"--resultUserID= "+result.userID)
                        LogUtil.d(TAG,"检查好友关系成功--resultCode= "+result.resultCode+"--resultInfo= "+result.resultInfo)
                        // A resultType other than 0 or 1 takes neither branch, so nothing is saved
                        // and no message is shown.
                        if (resultDetailType == 0){
                            //没有关系
                            addFriend()
                        }else if (resultDetailType == 1){
                            //存在单向好友关系
                            setFriendInfo()
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    // A failed check is logged and a failure message is shown; the screen stays open.
                    LogUtil.d(TAG,"检查好友关系失败：p0= "+code+"--p1= "+desc)
                    showToast(this@remarkActivity, this@remarkActivity,"修改失败")
                }
            })
    }

    private fun addFriend() {
        // The constructor gets the current user's id as a string; the target id and the remark are
        // set on the application afterwards.
        val friendAddApplication = V2TIMFriendAddApplication(CacheData.mUserId.toString())
        friendAddApplication.userID = userid
        friendAddApplication.friendRemark = remark_edit.text.toString()
        LogUtil.d(TAG,"添加好友关系参数= "+friendAddApplication)
        V2TIMManager.getFriendshipManager().addFriend(friendAddApplication,
            object : V2TIMValueCallback<V2TIMFriendOperationResult?> {
                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    LogUtil.d(TAG,"添加好友关系顺便备注昵称成功："+result)
                    // A null result is treated as success; only a non-null result with a nonzero
                    // resultCode reports failure and keeps the screen open.
                    if (result != null && result.resultCode != 0) {
                        showToast(this@remarkActivity, this@remarkActivity,"修改失败")
                        return
                    }
                    showToast(this@remarkActivity, this@remarkActivity,"昵称备注成功")
                    if (intent.getStringExtra("type") == "1"){
                        MFGT.gotoUserInfoActivity(this@remarkActivity, userid.toLong())
                    }else {
                        // The remark is read from the edit box when the callback runs, so the
                        // event carries whatever text is there at that moment.
                        EventBus.getDefault().post(remarkeve(remark_edit.text.toString()))
                    }
                    finish()
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.d(TAG,"添加好友关系顺便备注昵称失败：p0= "+code+"--p1= "+desc)
                    showToast(this@remarkActivity, this@remarkActivity,"修改失败")

                }
            })
    }

    private fun setFriendInfo() {
        // Only userID and friendRemark are filled in, so the update sent to the SDK carries just
        // the new remark.
        val v2TIMFriendInfo = V2TIMFriendInfo()
        v2TIMFriendInfo.userID = userid // 好友的用户 ID
        v2TIMFriendInfo.friendRemark = remark_edit.text.toString() //修改备注
        LogUtil.d(TAG,"添加好友关系参数= "+v2TIMFriendInfo)
        V2TIMManager.getFriendshipManager().setFriendInfo(v2TIMFriendInfo, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.d(TAG,"已经是好友设置好友备注昵称成功")
                showToast(this@remarkActivity, this@remarkActivity,"昵称备注成功")
                // Same exit as the add-friend path: type "1" goes to the user info page, otherwise
                // a remarkeve event carries the new remark.
                if (intent.getStringExtra("type") == "1"){
                    MFGT.gotoUserInfoActivity(this@remarkActivity, userid.toLong())
                }else {
                    EventBus.getDefault().post(remarkeve(remark_edit.text.toString()))
                }
                finish()
            }
            override fun onError(code: Int, desc: String?) {
                LogUtil.d(TAG,"已经是好友设置好友备注昵称失败--p0= "+code+"--p1= "+desc)
                showToast(this@remarkActivity, this@remarkActivity,"修改失败")

            }
        })
    }

    /**
     * EtcContract.View requires this callback, but this screen does nothing with payment results.
     */
    override fun paySuccess2(payData: HttpResult<PayData>) {
    }

    /**
     * This layout supplies the views that the synthetic properties such as remark_edit and
     * remark_next refer to.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.activity_remark
    }

    override fun initData() {
    }
    override fun showLoading() {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }

    override fun hideLoading() {
    }

}
