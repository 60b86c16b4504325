/*
 * pick checks permissions and opens a single-picture gallery with request code 188.
 * onActivityResult shows the first picture and uploads it. uploadSuccess builds the avatar address
 * and saves it with the profile. The save reply, posted through ZyBaseAgent.HANDLER, goes home on
 * code 0. The uploading flag spans the upload and the profile save and blocks new picks in
 * between.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.callenia.baselibrary.bean.Perfect
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback
import zyxd.fish.live.callback.CallbackObjectStrIntInt
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.request.RequestUserBaseInfo
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.showToast

/**
 * 上传头像: the sign-up step after the nickname (NickNamePageManager opens it). The picked picture
 * goes up under "img/" and its address is saved as the avatar with the profile (Perfect), as the
 * real-person page does; then, or on "跳过", the home page opens.
 */
class IconActivity : CodePage(), UploadListener {
    private lateinit var iconView: ImageView
    /**
     * Set just before the upload starts. It is cleared by uploadFail or by the profile reply,
     * whatever that reply's code.
     */
    private var uploading = false

    override fun pageTitle() = "上传头像"

    override fun buildContent(savedInstanceState: Bundle?) {
        addText("上传一张清晰的本人照片，更容易获得关注哦", 15f, "#666666")
        iconView = ImageView(this)
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        iconView.setBackgroundColor(0xFFF2F2F2.toInt())
        val lp = LinearLayout.LayoutParams(dp(140), dp(140))
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL
        lp.topMargin = dp(24)
        content.addView(iconView, lp)
        // An avatar already cached is shown until a new one is picked.
        if (!TextUtils.isEmpty(CacheData.mAvatar)) {
            ImageLoader.load(this, CacheData.mAvatar, iconView)
        }
        iconView.setOnClickListener { pick() }
        addButton("选择照片") { pick() }
        setRightAction("跳过") { toHome() }
    }

    private fun pick() {
        // Taps are ignored while a picture is still going up or the profile is being saved.
        if (uploading) return
        PermissionXUtil.check(this, object : OnRequestCallback {
            override fun requestSuccess() {
                PictureSelector.create(this@IconActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(!SettingUtil.isHuaweiQ())
                    .forResult(188)
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick for request 188 goes on; a cancelled one changes nothing.
        if (requestCode != 188 || resultCode != RESULT_OK) return
        val paths = SettingUtil.getPicPath(PictureSelector.obtainMultipleResult(data))
        // With no path, nothing is uploaded and uploading stays false.
        if (paths.isEmpty()) return
        val path = paths[0]
        ImageLoader.load(this, path, iconView)
        uploading = true
        // The file name is the current millisecond count followed by ".png".
        UploadUtils.upload("img/", System.currentTimeMillis().toString() + ".png", path, 1, this, this, CacheData.mUserId)
    }

    override fun uploadSuccess(fileName: String, fileType: Int) {
        // The address is built from the source domain, "img/", the user id, "_" and the uploaded
        // name. For example, user 42 and "123.png" give the domain followed by "img/42_123.png".
        val avatar = DataUtil.getSourceDomain(this) + "img/" + CacheData.mUserId + "_" + fileName
        LogUtil.d("注册头像上传成功:$avatar")
        // The other profile fields come from CacheData, with the birthday computed from the cached
        // age.
        val perfect = Perfect(
            CacheData.mUserId, avatar, CacheData.mNick, CacheData.mSex,
            AppUtils.getBirthDay(CacheData.mAge), CacheData.mInviteUserId
        )
        RequestUserBaseInfo.getInstance().request(perfect, object : CallbackObjectStrIntInt {
            override fun onCallback(obj: Any?, msg: String?, code: Int, flag: Int) {
                // The reply is handled through ZyBaseAgent.HANDLER, as uploadFail's is.
                ZyBaseAgent.HANDLER.post {
                    uploading = false
                    // Only code 0 updates the cached avatar and leaves. Any other code keeps the
                    // page open, with a toast only when a message came back.
                    if (code == 0) {
                        CacheData.mAvatar = avatar
                        toHome()
                    } else if (!TextUtils.isEmpty(msg)) {
                        showToast(this@IconActivity, this@IconActivity, msg)
                    }
                }
            }
        })
    }

    override fun uploadFail(errMsg: String) {
        // The picked picture stays in the preview, and a new pick is allowed again.
        ZyBaseAgent.HANDLER.post {
            uploading = false
            showToast(this, this, "头像上传失败")
        }
    }

    override fun uploadProgress(uploadSize: Long, totalSize: Long) {}

    private fun toHome() {
        // Opens the home tab and passes PAGE_ICON as the page being left.
        LoginManger.startHomeActivity(this, LoginManger.PAGE_HOME, true, LoginManger.PAGE_ICON)
    }
}
