package zyxd.fish.live.ui.activity

import android.Manifest
import android.view.View
import com.callenia.baselibrary.utils.AppUtils
import com.m7.imkfsdk.utils.permission.PermissionXUtil

/**
 * 上传图片按钮：asks for the storage permissions, then UploadPicPermissionCallback opens the
 * single-picture picker (its result comes back to VideoSureActivity under 188).
 */
internal class UploadPicClickListener(val activity: VideoSureActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.closeKeyBord(activity, v)
        PermissionXUtil.check(
            activity,
            UploadPicPermissionCallback(this),
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
