package zyxd.fish.live.utils

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.callenia.baselibrary.utils.LogUtil
import com.luck.picture.lib.entity.LocalMedia
import zyxd.fish.live.manager.ForbidDialogManager

/**
 * Helpers shared by the settings and picture screens: the answer to a failed request, the
 * local paths of picked pictures, and whether the phone is a Huawei on Android 10 or later
 * (where the picker's compression is switched off).
 */
object SettingUtil {

    private const val TAG = "SettingUtil"

    /** A Huawei or Honor phone on Android 10 (Q) or later. */
    val isHuaweiQ: Boolean
        get() {
            val maker = (Build.MANUFACTURER ?: "") + " " + (Build.BRAND ?: "")
            val huawei = maker.contains("huawei", true) || maker.contains("honor", true)
            return huawei && Build.VERSION.SDK_INT >= 29
        }

    @JvmName("checkHuaweiQ")
    fun isHuaweiQ(): Boolean = isHuaweiQ

    /**
     * Answers a failed request: codes 2 and 7 (account forbidden, signed out) go to the forbid
     * dialog, any other code shows the server's message.
     */
    fun dealWithError(code: Int, msgCode: Int, context: Activity, msg: String?) {
        LogUtil.d(TAG, "request failed code=$code msgCode=$msgCode msg=$msg")
        if (code == 2 || code == 7) {
            ForbidDialogManager.getInstance().show(msg, code)
            return
        }
        if (!TextUtils.isEmpty(msg) && !context.isFinishing) {
            ToastUtil.showToast(context, msg)
        }
    }

    /**
     * The local file of each picked item: the compressed copy if one was made, else the cropped
     * one, else the copy Android 10 needs, else the real path, else the path.
     */
    fun getPicPath(selectList: List<LocalMedia>?): List<String> {
        val paths = ArrayList<String>()
        selectList?.forEach { media ->
            val path = when {
                media.isCompressed && !TextUtils.isEmpty(media.compressPath) -> media.compressPath
                media.isCut && !TextUtils.isEmpty(media.cutPath) -> media.cutPath
                !TextUtils.isEmpty(media.androidQToPath) -> media.androidQToPath
                !TextUtils.isEmpty(media.realPath) -> media.realPath
                else -> media.path
            }
            if (!TextUtils.isEmpty(path)) paths.add(path)
        }
        return paths
    }
}
