/*
 * Uploads a captured screenshot to the videoCallScreen/ folder. After a successful upload it shows
 * the blurred sound_bg view and sends the uploaded URL, with the user, anchor and room ids, to the
 * presenter's getcheckVideoCall.
 */
package zyxd.fish.live.ui.activity

import android.util.Log
import android.view.View
import com.callenia.baselibrary.bean.spjc
import com.callenia.baselibrary.view.GaoSiImageView
import java.io.File
import zyxd.fish.live.R
import zyxd.fish.live.callback.CallbackFile
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils

class ScreenshotCallback(private val activity: CallActivity) : CallbackFile {

    override fun onBack(file: File?) {
        // A null file is ignored, and nothing is uploaded.
        if (file != null) {
            val type = 1
            // The name joins room id, user id, activity.second and the current millis. For
            // example, room 88, user 5 and second 12 give 88_5_12_<millis>.png, so repeated shots
            // get distinct names.
            val fileName = activity.str_roomId + "_" + CacheData.mUserId + "_" + activity.second + "_" + System.currentTimeMillis() + ".png"
            UploadUtils.upload2("videoCallScreen/", fileName, file.absolutePath, type, object : UploadListener {
                override fun uploadSuccess(fileName: String, fileType: Int) {
                    activity.findViewById<GaoSiImageView>(R.id.sound_bg).visibility = View.VISIBLE
                    Log.e("callactivity_", CacheData.mOssPath + "videoCallScreen/" + fileName)
                    // The URL is built from the fileName returned by the upload, not the local
                    // variable.
                    activity.mPresenter.getcheckVideoCall(spjc(CacheData.mUserId, activity.anchorId, CacheData.mOssPath + "videoCallScreen/" + fileName, activity.str_roomId))
                }

                // Failure and progress are ignored, so the check request is sent only after a
                // successful upload.
                override fun uploadFail(errMsg: String) {}
                override fun uploadProgress(uploadSize: Long, totalSize: Long) {}
            }, activity, CacheData.mUserId)
        }
    }
}
