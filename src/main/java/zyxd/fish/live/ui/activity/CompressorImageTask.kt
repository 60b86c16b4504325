package zyxd.fish.live.ui.activity

import android.app.Activity
import android.content.Context
import android.widget.Button
import com.callenia.baselibrary.utils.LogUtil
import java.io.File
import zyxd.fish.live.R
import zyxd.fish.live.callback.CallbackFile
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.UploadUtils

/**
 * Real-name verification: compresses one card picture and uploads it as fileName + ".png" under
 * "realName/" (type 1). The name keeps its "person"/"guohui" prefix, which uploadSuccess reads to
 * tell the two pictures apart. When there is no picture to upload, compressException tells the
 * user.
 */
fun compressorImageTask(activity: RealNameVerifyActivity, filePath: String, fileName: String) {
    compressThen(activity, filePath) { file ->
        if (file == null) {
            activity.runOnUiThread { activity.compressException() }
        } else {
            LogUtil.d("实名认证图片压缩完成:" + file.absolutePath)
            UploadUtils.upload(
                "realName/",
                "$fileName.png",
                file.absolutePath,
                1,
                activity,
                activity,
                CacheData.mUserId
            )
        }
    }
}

/**
 * Video verification: compresses the chosen picture and uploads it as fileName + ".png" under
 * "approve_image/" (type 1, the picture branch of VideoSureActivity.uploadSuccess, which then
 * uploads the video). When there is no picture to upload, the screen hears uploadFail and the
 * submit button takes taps again.
 */
fun compressorImageTask(
    context: Context,
    filePath: String,
    fileName: String,
    activity: VideoSureActivity
) {
    compressThen(activity, filePath) { file ->
        if (file == null) {
            activity.runOnUiThread {
                activity.uploadFail(context.getString(R.string.upload_one_image))
                activity.findViewById<Button>(R.id.btn_commit).isClickable = true
            }
        } else {
            LogUtil.d("视频认证图片压缩完成:" + file.absolutePath)
            UploadUtils.upload(
                "approve_image/",
                "$fileName.png",
                file.absolutePath,
                1,
                activity,
                activity,
                CacheData.mUserId
            )
        }
    }
}

/** Compresses on the main thread (as AppUtil.compressImage expects) and hands on the file, or null. */
private fun compressThen(activity: Activity, filePath: String, then: (File?) -> Unit) {
    activity.runOnUiThread {
        AppUtil.compressImage(activity, filePath, object : CallbackFile {
            override fun onBack(file: File?) {
                then(file)
            }
        })
    }
}
