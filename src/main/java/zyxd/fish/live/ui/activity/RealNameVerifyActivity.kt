/*
 * Collects a real-name check: two ID card photos (portrait side and emblem side), a name and an
 * 18-character ID number. Tapping an image checks permissions and opens the gallery, and
 * onActivityResult files the chosen path by currentSelectionPicType. submitEvent validates
 * everything, then startSubmit compresses both images in coroutines. Each type-1 success reported
 * to uploadSuccess is counted, and the second one sends RealNameVerifyRequest through the
 * presenter. The NetCallback result then routes the user to video verification or back to where
 * they came from.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.callenia.baselibrary.bean.RealNameVerifyRequest
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.LogUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.bean.TextSpecialStyle
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.contract.ApproveContract
import zyxd.fish.live.mvp.presenter.ApprovePresenter
import zyxd.fish.live.ui.view.IKnowDialog
import zyxd.fish.live.ui.view.SelectionDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.MyCircleProgressView
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.showToast

/**
 * 功能：实名认证
 */
class RealNameVerifyActivity : BaseActivity(), ApproveContract.View, UploadListener, NetCallback {
    private val TAG = "RealNameVerifyActivity"

    private val mPresenter by lazy { ApprovePresenter() }
    /**
     * Reset to 0 by startSubmit, so a retry needs two fresh successes; the request is sent only
     * when this reaches exactly 2.
     */
    private var uploadPicCount = 0

    private val mFileSelect by lazy { PictureSelector.create(this) }
    /**
     * The pic* fields hold names reported by uploadSuccess, while the local* fields hold gallery
     * paths used for preview, validation and compression.
     */
    private var picPersonPath = ""
    private var picGuoHuiPath = ""
    private var localPersonPath = ""
    private var localGuoHuiPath = ""

    /**
     * 0 means portrait side and 1 means emblem side; it is set only after permission is granted,
     * just before the gallery opens, so onActivityResult knows which slot to fill.
     */
    private var currentSelectionPicType = 0

    private fun picEvent(type: Int) {
        PermissionXUtil.check(this@RealNameVerifyActivity,
            object : OnRequestCallback {
                // The gallery opens only when both CAMERA and WRITE_EXTERNAL_STORAGE pass the
                // check; request code 188 must match the check in onActivityResult.
                override fun requestSuccess() {
                    currentSelectionPicType = type
                    mFileSelect.openGallery(PictureMimeType.ofImage())
                        .selectionMode(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(188)
                }

            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    /**
     * The checks run in order and stop at the first failure with a toast, so the portrait photo is
     * checked before the emblem photo, the name and the number.
     */
    private fun submitEvent() {
        if (TextUtils.isEmpty(localPersonPath)) {
            showToast(this, this, "请上传证件人像面")
            return
        }
        // A path can be set yet point to a file that no longer exists since it was chosen, so the
        // user is asked to pick it again.
        if (File(localPersonPath).exists().not()) {
            showToast(this, this, "请重新上传证件人像面")
            return
        }
        if (TextUtils.isEmpty(localGuoHuiPath)) {
            showToast(this, this, "请上传证件国徽面")
            return
        }
        if (File(localGuoHuiPath).exists().not()) {
            showToast(this, this, "请重新上传证件国徽面")
            return
        }
        val mRealNameInput = AppUtils.getEditText(findViewById(R.id.realNameInput))
        if (TextUtils.isEmpty(mRealNameInput)) {
            showToast(this, this, "请填写姓名")
            return
        }

        val mCardNumInput = AppUtils.getEditText(findViewById(R.id.cardNumberInput))
        if (TextUtils.isEmpty(mCardNumInput)) {
            showToast(this, this, "请填写身份证号")
            return
        }
        // Only the length is checked: a 17-character entry is rejected, while any 18 characters
        // pass.
        if (mCardNumInput.length != 18) {
            showToast(this, this, "身份证号码填写格式错误")
            return
        }
        // mSex 1 submits straight away; any other value needs the SelectionDialog to report state
        // 1, and any other state leaves nothing submitted.
        if (CacheData.mSex == 1) {
            startSubmit()
        } else {
            val dialog = SelectionDialog(this@RealNameVerifyActivity, object : MsgCallback {
                override fun onUpdate(state: Int) {
                    if (state == 1) {
                        startSubmit()
                    }
                }
            })
            dialog.setSpecialTextColor(getRemindInfo())
            dialog.show()

        }
    }

    private fun startSubmit() {
        showLoading()
        uploadPicCount = 0
        showToast(this, this, "正在提交实名认证")
        mPresenter.setNetCallback(this)
        // The cached state is set to 2 here, before either upload has finished.
        CacheData.realNameVerifyState = 2

        // The "person" and "guohui" prefixes matter, because uploadSuccess tells the two files
        // apart by whether the name contains "person".
        compressorImage(localPersonPath, "person${System.currentTimeMillis()}")
        compressorImage(localGuoHuiPath, "guohui${System.currentTimeMillis()}")
    }

    private fun compressorImage(filePath: String, fileName: String) {

        // Both compressions run in separate coroutines, so their completion order is not fixed;
        // uploadSuccess therefore relies on names rather than arrival order.
        GlobalScope.launch {
            compressorImageTask(this@RealNameVerifyActivity, filePath, fileName)
        }
    }

    /**
     * Internal, so code outside the class in this module can report a compression failure, which
     * clears the loading dialog and asks for a new upload.
     */
    internal fun compressException() {
        hideLoadingDialog()
        showToast(this, this, "证件资料上传异常，请重新上传")
    }


    private fun initBackView() {
        AppUtil.initBackView(this,
            "实名认证",
            0,
            false
        ) { backLastActivity() }
    }

    private fun backLastActivity() {
        // An extra equal to "VerifyInAppPage" picks one destination; any other value, including a
        // missing extra, picks the other.
        val fromActivity = intent.getStringExtra("fromActivity")
        LogUtil.d("回到：$fromActivity")
        if ("VerifyInAppPage" == fromActivity) {
            LoginManger.startActivity(this, 12, true)
        } else {
            LoginManger.startActivity(this, 4, true)
        }
    }

    private fun initClickView() {
        initBackView()
//        对这些控件添加点击事件
        findViewById<TextView>(R.id.realNameSubmit).setOnClickListener {
            submitEvent()
        }
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            // The keyboard is closed before the permission check and gallery so it does not stay
            // over the picker.
            AppUtils.closeKeyBord(this, findViewById(R.id.realNameUploadCardPerson))
            picEvent(0)
        }
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            AppUtils.closeKeyBord(this, findViewById(R.id.realNameUploadCardNationEmb))
            picEvent(1)
        }
    }


    override fun initView() {
        mPresenter.attachView(this)
        initClickView()
        // The reminder dialog appears on open only when mSex is 0; for other values it is shown
        // later, when submitting.
        if (CacheData.mSex == 0) {
            val dialog = IKnowDialog(this@RealNameVerifyActivity)
            dialog.setSpecialTextColor(getRemindInfo())
            dialog.show()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_real_name_layout
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored, so previously chosen paths stay.
        if (RESULT_OK == resultCode && requestCode == 188) {
            val selectionResult = PictureSelector.obtainMultipleResult(data)
            val paths = SettingUtil.getPicPath(selectionResult)
            // An empty result keeps the old path, and only the first path is used.
            if (paths.size != 0) {
                if (currentSelectionPicType == 0) {

                    localPersonPath = paths[0]
                    ImageLoader.load(
                        this,
                        localPersonPath,
                        findViewById(R.id.realNameUploadCardPerson)
                    )
                } else {
                    localGuoHuiPath = paths[0]
                    ImageLoader.load(
                        this,
                        localGuoHuiPath,
                        findViewById(R.id.realNameUploadCardNationEmb)
                    )

                }

            }
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        SettingUtil.dealWithError(code, msgCode, this, msg)

    }

    override fun approveSuccess(any: Any) {
    }

    /**
     * 上传文件成功
     */
    override fun uploadSuccess(fileName: String, fileType: Int) {
        LogUtil.d("上传的成功的图片名称:" + fileName + " 上传成功的次数:" + uploadPicCount)
        // Only fileType 1 counts toward the two uploads; other types are logged and ignored.
        if (fileType == 1) {
            uploadPicCount++
            if (fileName.contains("person")) {
                picPersonPath = fileName
            } else {
                picGuoHuiPath = fileName
            }
            if (uploadPicCount == 2) {
                LogUtil.d("开始上传实名认证信息")
                mPresenter.setNetCallback(this)
                val userId = CacheData.mUserId
                // Name and number are read again here rather than taken from submitEvent, so edits
                // made during upload are sent without being checked again.
                val view = findViewById<EditText>(R.id.realNameInput)
                val realName = view.text.toString()
                val editText = findViewById<EditText>(R.id.cardNumberInput)
                val idCardNum = editText.text.toString()

                val realNameRequest = RealNameVerifyRequest(
                    userId,
                    realName,
                    idCardNum,
                    picPersonPath,
                    picGuoHuiPath
                )
                mPresenter.realNameVerify(realNameRequest)

            }
        }
    }


    /**
     * The counter is not reset here, but the next startSubmit resets it.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, this, errMsg)
        hideLoading()
        runOnUiThread { }
    }

    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
        runOnUiThread {
            // Computed in Long before narrowing, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
            val progress = (uploadSize * 100 / totalSize).toInt()
            Log.i(TAG, "progress=$progress")
            findViewById<MyCircleProgressView>(R.id.progress_view).setProgress(progress)
        }
    }

    /**
     * After a successful submit, videoVerifyState 0 or 3 leads to the video verification page, and
     * anything else goes back.
     */
    override fun onSuccess(code: Int, msg: String) {
        showToast(this, this, "$msg")
        if (CacheData.videoVerifyState == 0 || CacheData.videoVerifyState == 3) {
            gotoVideoVerifyPage()
        } else {
            backLastActivity()
        }
    }

    /**
     * 如果用户没有提交视频认证，在实名认证界面提交实名认证之后，直接跳到视频验证界面
     */
    private fun gotoVideoVerifyPage() {
        val fromActivity = intent.getStringExtra("fromActivity")
        if ("VerifyInAppPage" == fromActivity) {
            LoginManger.startActivity(
                this,
                3,
                true,
                false,
                "VerifyInAppPage"
            )
        } else {
            LoginManger.startActivity(
                this,
                3,
                true
            )
        }

    }

    /**
     * Failure only shows the message; the cached state and entered fields stay, so the user can
     * submit again.
     */
    override fun onFail(code: Int, msg: String) {
        showToast(this, this, "$msg")

    }


    /**
     * Shared by both dialogs: the first line is red and bold, and the second is bold in the
     * default color.
     */
    private fun getRemindInfo(): ArrayList<TextSpecialStyle> {
        val list = ArrayList<TextSpecialStyle>()

        val specialRemind1 = TextSpecialStyle()
        specialRemind1.setColor("#FF0000")
        specialRemind1.setBold(true)
        specialRemind1.setContent("实名信息提交审核通过后，将不可修改")
        list.add(specialRemind1)


        val specialRemind2 = TextSpecialStyle()
        specialRemind2.setBold(true)
        specialRemind2.setContent("实名认证信息必须和提现的微信账号实名信息相同")
        list.add(specialRemind2)

        return list
    }
}
