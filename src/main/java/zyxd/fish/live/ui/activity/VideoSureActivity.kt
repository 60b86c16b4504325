/*
 * Runs the video verification screen, which shows the upload form, an under-review notice or an
 * approved notice, depending on the status passed in the intent. The user picks one picture and
 * one video; the picks return to onActivityResult under codes 188 and 909. Committing starts a
 * chain: the picture goes to compressorImageTask on a background coroutine. An uploadSuccess of
 * type 1 then starts video compression and the video upload. An uploadSuccess of type 2 sends both
 * uploaded names to the presenter's anchorApprove. Any failure along the chain makes the commit
 * button clickable again and restores the cached verify state saved at commit.
 */
package zyxd.fish.live.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.callenia.baselibrary.bean.AnchorApprove
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.videocompressor.VideoCompress
import com.luck.picture.lib.PictureSelector

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallBackObj
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.mvp.contract.ApproveContract
import zyxd.fish.live.mvp.presenter.ApprovePresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast
import zyxd.fish.live.utils.FileUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.MyCircleProgressView
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.VideoUtil

/**
 * 视频认证页面
 */
class VideoSureActivity : BaseActivity(), ApproveContract.View, UploadListener {

    /**
     * Log tag shared by the path, timing and progress messages below.
     */
    private val TAG = "VideoSureActivity"

    // 选择图片路径
    private var mSelectPicPath = ""

    // 选择视频路径
    var mSelectVideoPath = ""

    // 上传文件成功数量
    private var uploadSuccessNum = 2

    // 压缩状态
    var isCompressing = 0

    // Cached verify state from before the commit, put back when an upload fails.
    private var videoVerifyStateBeforeCommit = 0
    
    /**
     * Created on first use; initView attaches this activity as its view, so approveSuccess and
     * showError receive the outcome of anchorApprove.
     */
    private val mPresenter: ApprovePresenter by lazy { ApprovePresenter() }

    /**
     * Picker bound to this activity; UploadPicPermissionCallback opens the image gallery through
     * it, so the choice returns to onActivityResult here.
     */
    val mFileSelect by lazy {
        PictureSelector.create(this)
    }

    override fun start() {

    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        initClickListener()
        // Any status other than 0, 1 or 2 leaves every section at its layout default.
        val status = intent.getIntExtra("user_status", 0)
        when (status) {
            2 -> {
                //审核中
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.GONE
                findViewById<Button>(R.id.btn_commit).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approved).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approving).visibility = View.VISIBLE
            }
            1 -> {
                //已认证
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.GONE
                findViewById<Button>(R.id.btn_commit).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approved).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_approving).visibility = View.GONE
            }
            0 -> {
                //待认证
                findViewById<LinearLayout>(R.id.layout_add_data).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_commit).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layout_approved).visibility = View.GONE
                findViewById<TextView>(R.id.layout_approving).visibility = View.GONE
            }
        }

        initBackView()
    }

    override fun attachLayoutRes() = R.layout.activity_video_sure

    private fun initClickListener() {

        // The listener receives this activity, and UploadPicPermissionCallback reaches mFileSelect
        // through it.
        findViewById<RelativeLayout>(R.id.btn_upload_pic).setOnClickListener(
            UploadPicClickListener(this)
        )
        findViewById<RelativeLayout>(R.id.btn_upload_video).setOnClickListener(
            UploadVideoClickListener(this)
        )
        // Both a picture and a video must be chosen first; otherwise a toast names the missing one
        // and nothing is sent.
        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            if (TextUtils.isEmpty(mSelectPicPath)) {
                showToast(this, getString(R.string.upload_one_image))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mSelectVideoPath)) {
                showToast(this, getString(R.string.upload_one_video))
                return@setOnClickListener
            }

            uploadSuccessNum = 2
            showLoading()

            showToast(this, "视频认证信息已提交")
            // Saves the current cached state before overwriting it with 2, so uploadFail can put
            // it back if any step of the chain fails.
            videoVerifyStateBeforeCommit = CacheData.videoVerifyState
            CacheData.videoVerifyState = 2

            // Starts the chain with the picture; the current millisecond count, as a string, is
            // passed as the file name, so repeated commits use different names.
            compressorImage(mSelectPicPath, "" + System.currentTimeMillis())
            // Blocks repeated taps while the chain runs; uploadFail makes the button clickable
            // again, while success leaves the screen.
            findViewById<Button>(R.id.btn_commit).isClickable = false
        }

        initBackView()
    }

    private fun initBackView() {
        val isShowSkip = intent.getBooleanExtra("showSkip", true)
        // A tap on the top bar's right icon records a tracking event and opens the home activity;
        // any other event goes back through backLastActivity.
        AppUtil.initBackView(this, "视频认证", 0, false, object : EventCallback {
            override fun callback(type: EventType?) {
                if (type == EventType.TOP_VIEW_RIGHT_ICON) {
                    AppUtil.trackEvent(
                        this@VideoSureActivity,
                        "click_JumpOverBT_InVideoCertificationPage"
                    )
                    LoginManger.startHomeActivity(
                        this@VideoSureActivity,
                        6,
                        true,
                        9
                    )
                } else {
                    backLastActivity()
                }
            }
        })
    }

    private fun compressorImage(filePath: String, fileName: String) {
        var activity = this
        // A GlobalScope launch without a dispatcher runs on Dispatchers.Default, off the main
        // thread, and is not cancelled when this activity is destroyed.
        GlobalScope.launch {
            compressorImageTask(
                this@VideoSureActivity,
                filePath,
                fileName,
                activity
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick that does not end with RESULT_OK leaves both selected paths unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 909 carries the video pick: only the first path from SettingUtil.getPicPath is
                // kept and loaded into the video preview, and an empty list changes nothing.
                909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val path = SettingUtil.getPicPath(selectList)
                    if (path.size > 0) {
                        mSelectVideoPath = path[0]
                        ImageLoader.load(this, mSelectVideoPath, findViewById<ImageView>(R.id.iv_video))
                    }
                }
                // 188 is the request code UploadPicPermissionCallback uses; the first path becomes
                // the picture to upload.
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val path = SettingUtil.getPicPath(selectList)
                    if (path.isNotEmpty()) {
                        mSelectPicPath = path[0]
                        ImageLoader.load(
                            this,
                            mSelectPicPath,
                            findViewById<ImageView>(R.id.iv_pic)
                        )
                    }
                }
            }
        }
    }


    /**
     * Uses the external cache when storage is mounted or not removable, otherwise the internal
     * cache. It then creates the named folder with its parents if absent and returns its absolute
     * path; for example, "video" yields a "video" folder inside the chosen cache.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            context.externalCacheDir?.path.toString() + "/" + fileName
        } else {
            context.cacheDir.path.toString() + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }

    private fun compressorVideo(fileName: String, videoPath: String) {
        val outputPath = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4";
        Log.i("compressVideo", "未压缩前大小 = $videoPath")
        Log.i("compressVideo", "未压缩前大小 = " + FileUtil.getFileOrFilesSize(videoPath, 3))
        VideoCompress.compressVideoLow(videoPath, outputPath, object : VideoCompress.CompressListener {
            override fun onStart() {
                isCompressing = 0
            }

            override fun onSuccess() {
                mSelectVideoPath = outputPath
                if (isCompressing == 3){
                    hideLoading()
                    runOnUiThread(CompressorVideoSuccessRunnable(this@VideoSureActivity))
                    val remoteName = "${System.currentTimeMillis()}.mp4"
                    UploadUtils.upload(
                        "approve_video/",
                        remoteName,
                        mSelectVideoPath,
                        2,
                        this@VideoSureActivity,
                        this@VideoSureActivity, CacheData.mUserId
                    )
                }else{
                    isCompressing = 1
                }
                Log.i("压缩进度","onSuccess()")
                Log.i("compressVideo", "压缩后大小 = " + FileUtil.getFileOrFilesSize(outputPath, 3))
            }

            override fun onFail() {
                isCompressing = 2
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度","percent = "+percent)
            }
        })
    }

    /**
     * Called by the presenter after anchorApprove succeeds: shows the returned message, routes
     * back and closes this screen.
     */
    override fun approveSuccess(any: Any) {
        LogUtil.d("视频认证结果成功：$any")
        showToast(this, "$any")
        backLastActivity()
        finish()
    }

    override fun showLoading() {
        super.showLoadingDialog()
    }

    override fun hideLoading() {
        super.hideLoadingDialog()
    }

    /**
     * On an approval error the message is shown and the screen routes back before
     * SettingUtil.dealWithError handles the code.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        showToast(this, msg)
        LogUtil.d("视频认证结果失败: code= $code--msg= $msg")
        backLastActivity()
        SettingUtil.dealWithError(code, msgCode, this, msg)
    }

    /**
     * Picks the return destination from the "fromActivity" extra: "VerifyInAppPage" goes to 12,
     * and any other value, including a missing extra, goes to 4.
     */
    fun backLastActivity(){
        val fromActivity = intent.getStringExtra("fromActivity")
        LogUtil.d("回到：$fromActivity")
        if ("VerifyInAppPage" == fromActivity){
            LoginManger.startActivity(this, 12, true)
        }else{
            LoginManger.startActivity(this, 4, true)
        }
    }

    /**
     * fileType says which stage finished: 2 is the type this class passes when uploading the
     * video, and 1 is handled as the picture.
     */
    override fun uploadSuccess(fileName: String, fileType: Int) {
        if (fileType == 1){//图片上传成功
            // From here on the field holds the name returned by the upload instead of the local
            // path, and anchorApprove later sends that name.
            mSelectPicPath = fileName
            Log.i(TAG,"当前时间："+System.currentTimeMillis() + "" + mSelectVideoPath)
            // The video is compressed only after the picture upload has finished. A non-null
            // result's string form is the file uploaded as type 2 under approve_video/, with a
            // millisecond-count name such as "123.mp4".
            VideoUtil.compressVideo(this, "compressVideo", mSelectVideoPath, object : CallBackObj {
                override fun back(obj: Any?) {
                    // A null compression result skips the video upload and is reported as an
                    // upload failure.
                    if (obj == null) {
                        runOnUiThread { uploadFail("视频压缩失败") }
                        return
                    }
                    obj?.let {
                        val remoteName = "${System.currentTimeMillis()}.mp4"
                        val filePath = it.toString()
                        UploadUtils.upload(
                            "approve_video/",
                            remoteName,
                            filePath,
                            2,
                            this@VideoSureActivity,
                            this@VideoSureActivity, CacheData.mUserId
                        )

                    }
                }
            })
            // These run right after compression is started, not when it ends: the loading dialog
            // gives way to the circular progress panel that uploadProgress fills.
            hideLoading()

            runOnUiThread {
                findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.VISIBLE
            }
            // Records in isCompressing that the picture upload has finished.
            isCompressing = 3
        }else if (fileType == 2){//视频上传成功

            Log.i(TAG,"消耗时间："+System.currentTimeMillis())
            LogUtil.d("视频认证上传成功")
            // The returned video name replaces the local path, so both fields now hold uploaded
            // names.
            mSelectVideoPath = fileName

            runOnUiThread { findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.GONE }
            // Sends the user id and both uploaded names; the outcome comes back through
            // approveSuccess or showError.
            mPresenter.anchorApprove(
                AnchorApprove(
                    CacheData.mUserId,
                    mSelectPicPath,
                    mSelectVideoPath
                )
            )
        }
    }

    /**
     * Ends the chain at any failed stage, including a null compression result: shows the message
     * and hides both the loading dialog and the progress panel.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()

        runOnUiThread {
            findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.GONE
            findViewById<Button>(R.id.btn_commit).isClickable = true
        }
        // Returns the cached state to its value from before the commit, so the form can be
        // submitted again.
        CacheData.videoVerifyState = videoVerifyStateBeforeCommit
    }

    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
        // Posted to the main thread because it updates the progress view.
        runOnUiThread {
            // Percentage by integer division: 512 of 2048 bytes gives 51200 / 2048 = 25. Expects
            // totalSize above zero.
            val progress = (uploadSize * 100 / totalSize).toInt()
            Log.i(TAG, "progress=$progress")
            findViewById<MyCircleProgressView>(R.id.progress_view).setProgress(progress)
        }
    }
}
