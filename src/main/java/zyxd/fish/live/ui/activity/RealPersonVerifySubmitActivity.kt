/*
 * Lets the user confirm a current avatar and a verification photo, then submit them for
 * real-person verification. The verification photo comes from the "verifyPhotoPathLocal" extra or
 * the camera (request 909), and the avatar comes from the gallery (request 188). Each picked file
 * goes through compressorImage, which reads compressPicType to choose the upload, so that flag
 * must be set first. Each upload builds a display URL and shows it; the avatar upload also saves
 * the profile. Submitting calls the presenter: success returns to the page named by
 * "fromActivity", and failure records the rejected pair in CacheData.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callenia.baselibrary.bean.Perfect
import com.callenia.baselibrary.bean.TaskInfoResponds
import com.callenia.baselibrary.bean.UploadUserAuthData
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideCacheEngine
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallbackObjectStrIntInt
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.verifyHomeEvent
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.contract.DailyRewardContract
import zyxd.fish.live.mvp.presenter.DailyRewardPresenter
import zyxd.fish.live.request.RequestUserBaseInfo
import zyxd.fish.live.ui.view.MyRoundImageView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.showToast

/**
 * Implements the presenter's view so DailyRewardPresenter can report the auth upload result
 * through uploadUserAuthDataSuccess, showError and the loading hooks.
 */
class RealPersonVerifySubmitActivity : BaseActivity(), DailyRewardContract.View {
    val TAG = "真人认证-确认无误页"
    /**
     * Selects the upload in compressorImage: 0 uploads the avatar, 1 uploads the verification
     * photo.
     */
    private var compressPicType = 0
    private var currentSelectionPicType = 0
    /**
     * Local file path of the last verification photo, from the intent extra or the camera result.
     */
    private var verifyPhotoPathLocal = ""
    /**
     * Local file path of the last avatar picked from the gallery.
     */
    private var nowPhotoPathLocal = ""
    /**
     * Full display URL of the uploaded verification photo, used only to load the image view.
     */
    var verifyPhotoPath = ""
    /**
     * Relative key ("img/" + user id + "_" + file name) that is sent to the server and checked
     * before submitting.
     */
    var verifyPhotoPathSubmit = ""
    /**
     * Remote avatar URL. It starts from CacheData.mAvatar and is replaced after each successful
     * avatar upload.
     */
    private var nowPhotoPath = ""
    /**
     * Name of the page that opened this one; backLastActivity routes on it.
     */
    private var fromActivity = ""

    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_real_person_verify_submit
    }

    override fun initData() {
        // Attaches the view here so the presenter can call back into this activity before any
        // submit.
        mPresenter.attachView(this)
    }

    override fun initView() {
        initBackView()
        initPhotoView()
    }

    private fun initBackView() {
        if (intent != null) {
            // The caller must pass "fromActivity". If the extra is absent, getStringExtra returns
            // null and the !! throws.
            fromActivity = intent.getStringExtra("fromActivity")!!
        }

        AppUtil.initBackView(this, "确认照片", 0, false, object : EventCallback {
            override fun callback(type: EventType) {
                finish()
            }
        })
    }

    private fun initPhotoView() {
        if (intent != null) {
            // Requires the "verifyPhotoPathLocal" extra. A non-empty path starts a
            // verification-photo upload at once, so the photo can be ready before the user touches
            // anything.
            verifyPhotoPathLocal = intent.getStringExtra("verifyPhotoPathLocal")!!
            LogUtil.d("真人认证-确认照片-上个页面认证照片参数：" + verifyPhotoPathLocal)
            if (!TextUtils.isEmpty(verifyPhotoPathLocal)) {
                compressPicType = 1
                compressorImage(verifyPhotoPathLocal)
            }
        }
        // The cached avatar is already a remote URL, so it can be shown directly and submitted
        // without uploading it again.
        nowPhotoPath = CacheData.mAvatar
        LogUtil.d("真人认证-确认照片-当前头像本地地址：" + nowPhotoPathLocal + " \n当前头像远程地址：" + nowPhotoPath)
        if (!TextUtils.isEmpty(nowPhotoPath)) {
            GlideUtil.loadRoundRectangle(
                this,
                findViewById<MyRoundImageView>(R.id.img_now),
                nowPhotoPath,
                8
            )
        }
         // Tapping the current-avatar frame opens the gallery (type 0, request 188), which feeds
         // the avatar upload.
         findViewById<FrameLayout>(R.id.fl_now_header).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openPhotoEvent(0)
            }

        })
       // Tapping the verification frame opens the camera (type 1, request 909), which feeds the
       // verification-photo upload.
       findViewById<FrameLayout>(R.id.fl_verify_header).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openPhotoEvent(1)
            }

        })

        findViewById<TextView>(R.id.sure_verify_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                submitVerify(v)
            }

        })

    }

    private fun openPhotoEvent(type: Int) {
        LogUtil.d("-打开相册-类型：$type")
        // On devices where this returns true, the picker runs with compression turned off in both
        // branches below.
        val isHuaweiQ: Boolean = SettingUtil.isHuaweiQ()

        when (type) {
            0 -> {
                // The picker opens only inside requestSuccess, after CAMERA and
                // WRITE_EXTERNAL_STORAGE are granted. If the user denies them, nothing opens.
                PermissionXUtil.check(
                    this,
                    object : OnRequestCallback {
                        override fun requestSuccess() {
                            try {
                                // Single-choice image gallery. Its result comes back to
                                // onActivityResult with request code 188.
                                PictureSelector.create(this@RealPersonVerifySubmitActivity)
                                    .openGallery(PictureMimeType.ofImage()) // 相册 媒体类型 全部传ofAll() 图片为ofImage()
                                    .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                                    .selectionMode(1) // 单选
                                    .compress(!isHuaweiQ) // 是否压缩 true or false
                                    .enableCrop(false) // 是否裁剪 true or false
                                    .withAspectRatio(876, 1000) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                                    .forResult(188)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, "打开相册异常")
                            }
                        }
                    },
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

            1 -> PermissionXUtil.check(this, object : OnRequestCallback {
                override fun requestSuccess() {
                    try {
                        // Camera capture. Its result comes back to onActivityResult with request
                        // code 909.
                        PictureSelector.create(this@RealPersonVerifySubmitActivity)
                               .openCamera(PictureMimeType.ofImage()) // 图片or视频
                            .isCameraAroundState(true)
                            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                            .compress(!isHuaweiQ) // 是否压缩 true or false
                            .enableCrop(false) // 是否裁剪 true or false
                            .withAspectRatio(876, 1000) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                            .forResult(909)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(
                           this@RealPersonVerifySubmitActivity,
                            this@RealPersonVerifySubmitActivity,
                            "打开相机异常"
                        )
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Checks run in order: a verification key is required, then an avatar. Then the pair must
     * differ from the last pair the server rejected. Example: if showError stored key
     * "img/42_a.png" and the avatar is unchanged, a resubmit only shows the no-face toast.
     */
    private fun submitVerify(clickView: View) {
        LogUtil.d("-提交认证：请求比对接口")
        if (TextUtils.isEmpty(verifyPhotoPathSubmit)) {
            showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, "请上传认证照片")
        } else if (TextUtils.isEmpty(nowPhotoPath)) {
            showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, "请上传当前头像")
        } else if (CacheData.verifyPhotoPathUrl == verifyPhotoPathSubmit && CacheData.nowPhotoPathUrl == nowPhotoPath) {
            showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, "当前头像未检测到人脸，请更换头像")
        } else {
            // Makes the button unclickable before the request so a second tap cannot send it
            // twice. The view is passed to the presenter along with the request.
            clickView.isClickable = false
            // Only the user id and the relative verification key are sent. The avatar is not part
            // of this request.
            mPresenter.uploadUserAuthData(
                this@RealPersonVerifySubmitActivity, UploadUserAuthData(
                    CacheData.mUserId,
                    verifyPhotoPathSubmit
                ), clickView
            )
        }
    }

    /**
     * Uploads an avatar file under "img/" with a name made from the current milliseconds plus
     * ".png".
     */
    private fun uploadNowPhotoToOos(compressPath: String) {
        val listener1 =  object :UploadListener{
            override fun uploadProgress(uploadSize: Long, totalSize: Long) {
            }

            override fun uploadSuccess(fileName: String, fileType: Int) {
                LogUtil.d("-头像上传OOS成功:$fileName")
                // Builds the full URL from the source domain, for example domain + "img/42_" +
                // fileName for user id 42.
                nowPhotoPath = (DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "img/" + CacheData.mUserId + "_" + fileName)
                // Show the uploaded avatar on the main thread
                ZyBaseAgent.HANDLER.post {
                    GlideUtil.loadRoundRectangle(
                        this@RealPersonVerifySubmitActivity,
                        findViewById<MyRoundImageView>(R.id.img_now),
                        nowPhotoPath,
                        8
                    )
                }
                // Runs after nowPhotoPath is assigned, because the profile request reads that
                // field.
                uploadNowPhotoToInfo()
                if (!TextUtils.isEmpty(nowPhotoPath)) {
                    // Updates the cache so that reopening this page shows the new avatar.
                    CacheData.mAvatar = (nowPhotoPath)
                }
            }

            // nowPhotoPath keeps its previous value, so the old avatar stays valid for submitting.
            override fun uploadFail(errMsg: String) {


                showToast(
                    this@RealPersonVerifySubmitActivity,
                    this@RealPersonVerifySubmitActivity,
                    "头像上传失败"
                )
            }

        }

        UploadUtils.upload(
            "img/",
            System.currentTimeMillis().toString() + ".png",
            compressPath,1,
            listener1, this@RealPersonVerifySubmitActivity, CacheData.mUserId
        )
    }

    private fun uploadNowPhotoToInfo() {
        // Rebuilds the full profile from CacheData with only the avatar changed. The birthday is
        // worked out from the cached age by AppUtils.getBirthDay.
        var perfect = Perfect(
            CacheData.mUserId,
            "" + nowPhotoPath,
            CacheData.mNick,
            CacheData.mSex, AppUtils.getBirthDay(
                CacheData.mAge
            ), CacheData.mInviteUserId
        )
        RequestUserBaseInfo.getInstance().request(
            perfect
        ) { o, error, code, time ->

            when (code) {
                0 -> {
                    LogUtil.d("-头像上传我方后台成功:$nowPhotoPath")
                    showToast(
                        this@RealPersonVerifySubmitActivity,
                        this@RealPersonVerifySubmitActivity,
                        "头像上传成功"
                    )
                }

                2, 7 -> {
                }

                else -> {
                    LogUtil.d("-头像上传我方后台失败:$nowPhotoPath")
                    showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, error)
                }
            }
        }
    }

    private fun compressorImage(filePath: String) {
        // Runs the upload in a coroutine outside the UI thread. The branch reads compressPicType
        // when the coroutine runs, not when it was launched.
        GlobalScope.launch {
            // Upload the picked file as avatar (0) or verify photo (1)
            if (compressPicType == 0) {
                uploadNowPhotoToOos(filePath)
            } else {
                uploadVerifyPhotoToOos(filePath)
            }
        }
    }

    private fun uploadVerifyPhotoToOos(compressPath: String) {
        // Start time used to log how long the upload took when it succeeds.
        var uploadStartTime = System.currentTimeMillis()
        LogUtil.e(TAG, "开始上传时间：" + uploadStartTime)
        val listener1 = object : UploadListener {
            override fun uploadProgress(uploadSize: Long, totalSize: Long) {
            }
            override fun uploadSuccess(fileName: String, fileType: Int) {
                LogUtil.d(TAG,
                    "-认证照片上传OOS成功:" + fileName + " -上传成功耗时 " + (System.currentTimeMillis() - uploadStartTime)
                )
                // The display URL includes the source domain. The submitted key below leaves it
                // out, so with user id 42 and file "b.png" the key is "img/42_b.png".
                verifyPhotoPath = (DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "img/" + CacheData.mUserId + "_" + fileName)
                verifyPhotoPathSubmit = ("img/" + CacheData.mUserId + "_" + fileName)
                LogUtil.d(TAG,
                    "-认证照片拼接OOS成功:$verifyPhotoPath -提交的地址：$verifyPhotoPathSubmit"
                )
                // Show the uploaded verify photo on the main thread
                ZyBaseAgent.HANDLER.post {
                    GlideUtil.loadRoundRectangle(
                        this@RealPersonVerifySubmitActivity,
                        findViewById<MyRoundImageView>(R.id.img_verify),
                        verifyPhotoPath,
                        8
                    )
                }
                // The submit button only works after this success, because verifyPhotoPathSubmit
                // is set only here.
                showToast(
                    this@RealPersonVerifySubmitActivity,
                    this@RealPersonVerifySubmitActivity,
                    "图片上传成功"
                )
            }

            // Leaves the previous verification key unchanged, so an earlier successful photo can
            // still be submitted.
            override fun uploadFail(errMsg: String) {
                showToast(
                    this@RealPersonVerifySubmitActivity,
                    this@RealPersonVerifySubmitActivity,
                    "图片上传失败"
                )
            }

        }

        UploadUtils.upload(
            "img/",
            System.currentTimeMillis().toString() + ".png",
            compressPath, 1,
            listener1, this@RealPersonVerifySubmitActivity, CacheData.mUserId
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, and the current photos stay as they are.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.d("-选择照片回调结果")
            when (requestCode) {
                // Camera result: replaces the verification photo and uploads it with
                // compressPicType set to 1.
                909 -> {
                    // 图片、视频、音频选择结果回调
                    val picLocalResult: MutableList<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    val picPath = SettingUtil.getPicPath(picLocalResult)
                    LogUtil.d(TAG,
                        "-拍照回调结果 picLocal: $picLocalResult picPath: $picPath"
                    )
                    // Only the first returned path is used. An empty list does nothing.
                    if (picPath.size != 0) {
                        verifyPhotoPathLocal = (picPath[0])
                        if (!TextUtils.isEmpty(verifyPhotoPathLocal)) {
                            compressPicType = 1
                            compressorImage(verifyPhotoPathLocal)
                        }
                    }
                }
                // Gallery result: replaces the avatar and uploads it with compressPicType set to
                // 0.
                188 -> {
                    // 图片、视频、音频选择结果回调
                    val localMedia =
                        PictureSelector.obtainMultipleResult(data)
                    val picPath = SettingUtil.getPicPath(localMedia)
                    LogUtil.d(TAG,
                        "-选择照片回调结果 localMedia: $localMedia picPath: $picPath"
                    )
                    if (picPath.size != 0) {
                        nowPhotoPathLocal = (picPath[0])

                        if (!TextUtils.isEmpty(nowPhotoPathLocal)) {
                            compressPicType = 0
                            compressorImage(nowPhotoPathLocal)
                        }

                    }
                }
            }
        }

    }

    /**
     * Unknown or empty values fall through to the home page, the same as "HomeActivity".
     */
    private fun backLastActivity() {
        LogUtil.d("-回到原来：$fromActivity")
        when (fromActivity) {
            "MyInComeActivity" -> jumpToMinePage()
            "VerifyInAppPage" -> jumpToVerifyInAppPage()
            "HomeActivity" ->  jumpToHomePage()
            else -> jumpToHomePage()
        }

    }

    private fun jumpToVerifyInAppPage() {
        RealPersonVerifyActivity().mActivity?.finish()
        // Request code 12 with true, as used for the in-app verify page.
        LoginManger.startActivity(this@RealPersonVerifySubmitActivity, 12, true)
    }

    private fun jumpToHomePage() {
        RealPersonVerifyActivity().mActivity?.finish()
        // Waits one second before posting the event and starting the home screen, so the success
        // toast can be seen first.
        var DELAY_TIME = 1000L
        LogUtil.d("跳转首页 " + CacheData.showVerifyGirlDialog)
        ZyBaseAgent.HANDLER.postDelayed(object : Runnable {
            override fun run() {
                // The event is posted before HomeActivity is started, so any subscriber that
                // already exists receives it.
                EventBus.getDefault().post(verifyHomeEvent())
                LoginManger.startHomeActivity(
                    this@RealPersonVerifySubmitActivity,
                    6,
                    true,
                    8
                )
            }


        }, DELAY_TIME)
    }

    private fun jumpToMinePage() {
        RealPersonVerifyActivity().mActivity?.finish()
        LogUtil.d("开始跳转我的页面")
        // Switches to the mine tab only if the stored home activity is a HomeActivity. Otherwise
        // this page just closes.
        val homeActivity = ZyBaseAgent.getHomeActivity()
        if (homeActivity != null && homeActivity is HomeActivity) {
            LogUtil.d("跳转我的页面")
            homeActivity.updateByMine()
            homeActivity.doMineLogic()
        }
        finish()
        // Cleared after use so the stored reference to the home activity is not kept.
        ZyBaseAgent.clearHomeActivity()
    }

    override fun onResume() {
        super.onResume()
    }

    override  fun start() {
    }
    override  fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }
    /**
     * The code and msg arguments are not read. Success always sets the flag, shows a toast and
     * navigates back.
     */
    override  fun uploadUserAuthDataSuccess(code: Int, msg: String) {
        // jumpToHomePage logs this flag, which marks that verification has just passed.
        CacheData.showVerifyGirlDialog = true
        showToast(this@RealPersonVerifySubmitActivity, this@RealPersonVerifySubmitActivity, "认证成功")
        backLastActivity()
    }

    override  fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Every error shows the same no-face warning, whatever the code, msgCode and msg values are.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        findViewById<TextView>(R.id.txt_verify_warning).text = "当前头像未检测到人脸，请更换头像"
        // setCompoundDrawables needs bounds, so the icon is sized to its minimum width and height
        // first.
        val drawable: Drawable = resources.getDrawable(R.mipmap.real_person_verify_warn)
        drawable.setBounds(
            0,
            0,
            drawable.getMinimumWidth(),
            drawable.getMinimumHeight()
        )
        findViewById<TextView>(R.id.txt_verify_warning).setCompoundDrawables(drawable, null, null, null)
        // Stores the rejected pair so submitVerify blocks resubmitting until one of the two photos
        // changes.
        CacheData.verifyPhotoPathUrl = verifyPhotoPathSubmit
        CacheData.nowPhotoPathUrl = nowPhotoPath

    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }
}
