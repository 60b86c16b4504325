/*
 * Runs the real-person verification start page, which shows a tip line with an inline drawable, an
 * example gesture photo and a start button. Tapping the button checks storage and camera
 * permissions, then opens the camera through PictureSelector with request code 909.
 * onActivityResult receives that photo, takes its first local path and passes it, with
 * fromActivity, to RealPersonVerifySubmitActivity. fromActivity is read from the launching intent
 * in initBackView, and backLastActivity uses it to choose where back navigation goes.
 */
package zyxd.fish.live.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import com.callenia.baselibrary.callback.CallbackInt
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.GlideCacheEngine
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.PermissionAgent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.ui.view.MyRoundImageView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.SettingUtil

/**
 * 真人验证 开始验证 页面
 *
 */
class RealPersonVerifyActivity : BaseActivity() {
    var mActivity: Activity? = null
    /**
     * An empty value matches neither named case in backLastActivity, so back navigation just
     * finishes this page.
     */
    private var fromActivity: String = ""

    override fun attachLayoutRes(): Int {
        return R.layout.activity_real_person_verify
    }

    override fun start() {
    }

    override fun initView() {
        mActivity = this
        initBackView()
        initExamplePictureView()//真人验证手势 示例照片
        startVerifyClick()//点击开始认证
    }

    override fun initData() {
    }

    /**
     * 设置返回
     */
    private fun initBackView() {
        // When the launching intent carries no "fromActivity" extra, the field keeps its empty
        // default.
        if (intent.getStringExtra("fromActivity") != null) {
            intent.getStringExtra("fromActivity")?.let {
                fromActivity = it
            }
        }
        // The title bar's back action goes through backLastActivity, the same routing that the
        // system back key uses.
        AppUtil.initBackView(this, "真人认证", 0, false, object : EventCallback {
            override fun callback(type: EventType?) {
                backLastActivity()
            }
        })
    }

    /**
     * 展示 真人验证手势 示例照片
     *
     */
    private fun initExamplePictureView() {

        val otherimageGetter: Html.ImageGetter = object : Html.ImageGetter {
            override fun getDrawable(source: String?): Drawable {
                // The img tag's src is parsed as an integer and used as a drawable resource id, so
                // a non-numeric src throws NumberFormatException here.
                val id = source?.toInt()
                val d = id?.let { resources.getDrawable(it) }
                if (d != null) {
                    // Html only draws an inline image at its bounds, so they are set to the
                    // drawable's intrinsic size; without them the image would have no size.
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                }
                return d!!
            }
        }
        // The HTML comes from descString, and its img tag is resolved by the getter above; no tag
        // handler is given.
        val otheText: CharSequence = Html.fromHtml(descString(), otherimageGetter, null)
        val findViewById1 = findViewById<TextView>(R.id.txt_verify_tip)
        findViewById1.setText(otheText)

        // The example image URL is the cached CacheData.mOssPath prefix followed by a fixed
        // relative path.
        val examplePicDomainName =
            CacheData.mOssPath + "res/userAuth/example.png"  //真人验证 示例图片 拼接完 域名的 地址
        LogUtil.d("真人认证-拼接 oos 域名的示例图地址：" + examplePicDomainName)

        GlideUtil.loadRoundRectangle(
            this,
            findViewById<MyRoundImageView>(R.id.img_verify_gesture),
            examplePicDomainName,
            8
        )
    }

    /**
     * 点击开始认证
     *
     */
    private fun startVerifyClick() {
        LogUtil.d("真人认证-点击开始认证")
        findViewById<TextView>(R.id.start_verify_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The camera opens only when the permission callback reports 1; any other
                    // value leaves the page as it is.
                    PermissionAgent.check(this@RealPersonVerifyActivity, object : CallbackInt {
                        override fun onBack(which: Int) {
                            if (which == 1) {
                                val ht = SettingUtil.isHuaweiQ()
                                LogUtil.d("真人认证-是否是华为Q：$ht")
                                // Compression is turned off when SettingUtil.isHuaweiQ() returns
                                // true. The request code 909 is the one onActivityResult checks
                                // for.
                                PictureSelector.create(this@RealPersonVerifyActivity)
                                    .openCamera(PictureMimeType.ofImage())
                                    .isCameraAroundState(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .compress(!ht)
                                    .enableCrop(false).withAspectRatio(876, 1000)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(909)
                            }
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture does not return RESULT_OK, so nothing happens and the user stays on
        // this page.
        if (resultCode == RESULT_OK) {
            LogUtil.d("真人认证-拍照结果 ok")
            if (requestCode == 909) {
                val selectListPic = PictureSelector.obtainMultipleResult(data)
                var picPaths = SettingUtil.getPicPath(selectListPic)//图片目录
                // If SettingUtil.getPicPath yields no paths, nothing is submitted and no
                // navigation takes place.
                if (picPaths.size != 0) {
                    LogUtil.d("真人认证-拍照结果回调" + selectListPic + " " + picPaths)
                    val bundle = HashMap<String, Any>()
                    // Only the first path is forwarded, because the camera flow produces a single
                    // photo.
                    bundle["verifyPhotoPathLocal"] = picPaths[0] //本地真人验证照片存储地址
                    bundle["fromActivity"] = fromActivity
                    jumpToRealPersonVerifySubmitPage(bundle)//跳转到确认照片 比对页面
                }
            }
        }
    }

    /**
     * 点击去检测 跳转到确认照片 比对页面
     *
     */
    private fun jumpToRealPersonVerifySubmitPage(realPersonVerifyBundle: HashMap<String, Any>) {
        LogUtil.d("立即认证-跳转确认照片比对页面")
        AppUtils.startActivity(
            this,
            RealPersonVerifySubmitActivity::class.java,
            realPersonVerifyBundle,
            false
        )
    }


    /**
     *  按返回键
     */
    private fun backLastActivity() {
        LogUtil.d("回到：$fromActivity")
        // Each known origin is mapped to a fixed LoginManger call with its own numeric arguments;
        // unknown or empty origins fall through to finish().
        when (fromActivity) {
            "VerifyInAppPage" -> {
                LoginManger.startActivity(this, 12, true)
            }
            "HomeActivity" -> {
                LoginManger.startHomeActivity(
                    this,
                    6,
                    true,
                    7
                )
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * The default back handling runs first, and then the same origin-based routing that the title
     * bar's back action uses.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("real111", "onDestroy")
    }

    /**
     * The returned string is HTML, and its img src must be a numeric resource id for the image
     * getter in initExamplePictureView.
     */
    private fun descString(): String {
        return "获取官方认证标识<img src='2131624367'/>，回复率提升100%"
    }


}
