/*
 * A tap asks for camera and storage access, then opens the picture library's gallery limited to
 * videos.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.view.View
import com.callenia.baselibrary.utils.GlideEngine
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

/**
 * 上传视频按钮：once camera and storage are allowed, opens a picker of one video whose result comes
 * back to VideoSureActivity.onActivityResult under 909.
 */
internal class UploadVideoClickListener(val activity: VideoSureActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only requestSuccess is overridden, so nothing here opens when a permission is refused.
        PermissionXUtil.check(activity, object : OnRequestCallback {
            override fun requestSuccess() {
                // SINGLE mode with maxVideoSelectNum 1 allows one video at most, and Glide draws
                // the gallery's thumbnails.
                activity.mFileSelect.openGallery(PictureMimeType.ofVideo())
                    .selectionMode(PictureConfig.SINGLE)
                    .maxVideoSelectNum(1)
                    .imageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
                    .forResult(909)
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
