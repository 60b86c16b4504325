/*
 * Once the permission request succeeds, opens a single-choice image gallery from the listener's
 * activity, and the picked image comes back to that activity's onActivityResult under request code
 * 188.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.utils.GlideEngine
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

/**
 * 选择上传图片的权限回调
 */
internal class UploadPicPermissionCallback(private val listener: UploadPicClickListener) : OnRequestCallback {
    override fun requestSuccess() {
        // Code 188 has to match the picture branch in VideoSureActivity.onActivityResult.
        listener.activity.mFileSelect.openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
                .forResult(188)
    }
}
