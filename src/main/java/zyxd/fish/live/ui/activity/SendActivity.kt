/*
 * Screen for writing a post that carries either up to nine images or one video, plus text, and
 * sending it. Gallery picks arrive in onActivityResult. There they either extend two parallel
 * lists, imglist (local paths) and anchors (grid thumbnails ending in an "add" sentinel), or set
 * videopath and save a first-frame thumbnail. The send button passes images to SendDynamicManager.
 * A video goes through compressorVideo, then an UploadUtils upload with this activity as listener,
 * then a thumbnail upload, then mPresenter.publishDynamic. The success, error and upload-fail
 * handlers re-enable the send button and close the upload dialog that compression or upload
 * opened.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.PicOrVideoList
import com.callenia.baselibrary.bean.publishDynamicRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.utils.GlideCacheEngine
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.videocompressor.VideoCompress
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_send.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.CallbackFile
import zyxd.fish.live.callback.CallbackIntString
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.SendDynamicManager
import zyxd.fish.live.manager.UploadDialog
import zyxd.fish.live.mvp.contract.PicContract
import zyxd.fish.live.mvp.presenter.PicPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.FileUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.ToastUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.showToast

class SendActivity : BaseActivity(), PicContract.View, UploadListener {
    /**
     * Reported back to the caller in publishDynamicSuccess. Only the video path sets it, to 2; the
     * image path leaves it at 0.
     */
    var sendtype = 0
    private var firstPressedTime: Long = 0
    /**
     * Backing list of the grid adapter. It holds the thumbnail paths in the same order as imglist,
     * followed by one "add" entry that draws the add tile. So anchors.size is imglist.size + 1
     * whenever the grid is shown.
     */
    var anchors: MutableList<String> = mutableListOf()
    /**
     * Empty string means no video is selected. Every check of whether anything was picked, and the
     * send branch, compares against "".
     */
    var videopath: String = ""
    /**
     * Set only after the first-frame JPEG is written. uploadSuccess uses it to decide whether a
     * thumbnail upload comes before publishing.
     */
    private var videopath_img: String = ""
    /**
     * Local file paths of the chosen images, index-aligned with anchors. These are what get
     * uploaded, while anchors only drives the display.
     */
    var imglist = mutableListOf<String>()
    private val realimglist = mutableListOf<String>()
    /**
     * Lazily created and attached in initData. The publish results come back to this activity
     * through PicContract.View callbacks such as publishDynamicSuccess and showError.
     */
    private val mPresenter by lazy { PicPresenter() }
    private val mFileSelect by lazy { PictureSelector.create(this@SendActivity) }
    /**
     * Wraps the same anchors instance, not a copy. Any change to anchors shows in the grid once
     * notifyDataSetChanged is called.
     */
    private val madapter2 by lazy { sendAdapter(anchors) }
    var intentFilter = IntentFilter()
    /**
     * Request code passed with PERMISSIONS_STORAGE by verifyStoragePermissions.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE =
        arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    override fun initData() {
        mPresenter.attachView(this)
        // Seeds the sentinel so an empty grid shows only the add tile. The delete and result
        // handlers rely on it being the last entry.
        anchors.add("add")
        send_list.adapter = madapter2
        send_list.isNestedScrollingEnabled = true
        // Three columns per row, so nine images plus the add tile fit in four rows.
        val layoutManager = GridLayoutManager(send_list.context, 3)
        send_list.layoutManager = layoutManager
        send_list.setHasFixedSize(true)
    }

    /**
     * Once both storage permissions are granted, it opens the gallery straight away with room for
     * 9 items and type 0.
     */
    private fun checkCameraPermission_wz() {
        PermissionXUtil.check(this, object : OnRequestCallback {
            override fun requestSuccess() {
                openAlbum(9, 0)
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_send
    }

    override fun start() {
    }

    override fun initView() {
        // The gallery opens as soon as the screen is built, once permission is granted. The user
        // does not need to tap add first.
        checkCameraPermission_wz()
        sendvideo_play.setOnClickListener {
            playVideo()
        }
        // Leaving asks for confirmation first. Only the confirming callback, exitLiveRoom,
        // finishes the activity.
        send_back.setOnClickListener {
            DialogHelper().showCloseDialog(this@SendActivity, "确认取消发布?", "取消", "确认", object : LiveRoomListener {
                override fun exitLiveRoom() {
                    finish()
                }
                override fun openLiveRed() {
                }
            })
        }
        send_btn.setOnClickListener {
            Log.e("imglist_", imglist.toString())
            // Disabled here to block double taps while work runs. Every later exit path has to
            // turn it back on: empty input, upload failure, compress failure, publish success, and
            // the presenter's showError.
            send_btn.isEnabled = false
            // A size of 1 or less means anchors holds only the "add" sentinel, so no image and no
            // video is selected.
            if (videopath == "" && anchors.size <= 1) {
                showToast(this, this, "请上传图片/视频")
                send_btn.isEnabled = true
                return@setOnClickListener
            }
            // A video takes priority over images. Compression opens the upload dialog in onStart,
            // and the chain then continues in uploadSuccess.
            if (videopath != "") {
                sendtype = 2
                compressorVideo("yidui_sendvideo", videopath)
            } else if (imglist.size > 0) {
                // The dialog is stopped on the UI thread in the callback. The button and finish
                // calls there run on whatever thread the callback uses. A code of 1 counts as
                // success and closes the screen without setting a result.
                UploadDialog.handle(this)
                val desc = send_edtext.text.toString()
                SendDynamicManager.uploadDynamicImg(imglist, desc, object : CallbackIntString {
                    override fun onCallback(code: Int, message: String) {
                        runOnUiThread {
                            UploadDialog.stop(this@SendActivity)
                        }
                        send_btn.isEnabled = true
                        if (code == 1) {
                            finish()
                            LogUtil.logLogic("动态图片上传成功")
                        } else {
                            ToastUtil.showToast(message)
                            LogUtil.logLogic("动态图片上传失败")
                        }
                    }
                })
            }
        }
        // Removes the selected video and shows the image grid again. It then updates the send
        // button image the same way as onResume does.
        send_imgx2.setOnClickListener {
            videopath = ""
            send_re_video.visibility = View.GONE
            send_list.visibility = View.VISIBLE
            if (videopath == "" && imglist.size == 0) {
                send_btn.setImageResource(R.mipmap.send_btn2)
            } else {
                send_btn.setImageResource(R.mipmap.send_btn)
            }
        }
        // Tapping a tile previews imglist from that position. For the add tile, position equals
        // imglist.size.
        madapter2.setOnItemClickListener { adapter, view, position ->
            Log.e("sendimg_log", "item点击")
            openPhoto(imglist, position)
        }
    }

    override fun onRestart() {
        super.onRestart()
        Log.e("sendcccc", "11111111111")
        // Runs when the app comes back into view. If CacheData reports no iswindow state and an
        // active call, CallActivity is started again.
        if (!CacheData.iswindow) {
            // 再次回到APP时若是视频通话弹窗则重新弹视频通话起来
            if (CacheData.iscall) {
                startActivity(Intent(this, CallActivity::class.java))
            } else if (CacheData.isanswer) {
            }
        }
    }

    /**
     * Binds each anchors entry either as the add tile or as an image tile with a delete button.
     */
    inner class sendAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sendimg, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // The two guards ignore taps on stale holders. They also ignore the add tile: its
            // position equals imglist.size, so the second check returns.
            holder.getView<ImageView>(R.id.send_imgx).setOnClickListener {
                if (holder.position >= anchors.size) {
                    return@setOnClickListener
                }
                if (holder.position >= imglist.size) {
                    return@setOnClickListener
                }
                // Removing the same index from both lists keeps them aligned. For example,
                // deleting position 1 from anchors [a,b,c,add] and imglist [A,B,C] leaves
                // [a,c,add] and [A,C].
                anchors.removeAt(holder.position)
                imglist.removeAt(holder.position)
                madapter2.notifyDataSetChanged()
                if (videopath == "" && imglist.size == 0) {
                    send_btn.setImageResource(R.mipmap.send_btn2)
                } else {
                    send_btn.setImageResource(R.mipmap.send_btn)
                }
            }


            if (item == "add") {
                // A size over 9 means 9 images plus the sentinel. At that point the add tile is
                // hidden entirely, because the limit is reached.
                if (anchors.size > 9) {
                    holder.getView<RelativeLayout>(R.id.send_re_add).visibility = View.GONE
                    holder.getView<RelativeLayout>(R.id.send_re_img).visibility = View.GONE
                } else {
                    holder.getView<RelativeLayout>(R.id.send_re_add).visibility = View.VISIBLE
                    holder.getView<RelativeLayout>(R.id.send_re_img).visibility = View.GONE
                }
            } else {
                holder.getView<RelativeLayout>(R.id.send_re_add).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.send_re_img).visibility = View.VISIBLE
                ImageLoader.load(context, anchors[holder.position], holder.getView<ImageView>(R.id.item_sendimg))

            }
            holder.getView<RelativeLayout>(R.id.send_re_add).setOnClickListener {
                // The number left to pick counts the sentinel. With anchors [a,b,add], size 3
                // gives 10 - 3 = 7, for a total of 9 images.
                openAlbum(10 - anchors.size, 0)
            }
        }
    }

    /**
     * Uploads imglist one image at a time through recursion. Each step compresses the image at
     * position, uploads it, appends its remote key to x and calls itself for position + 1. After
     * the last image it publishes type 2 with all the keys.
     */
    fun loadimg(num: Int, x: String, position: Int) {
        GlobalScope.launch {
            if (position < imglist.size) {
                AppUtil.compressImage(this@SendActivity, imglist.get(position), object : CallbackFile {
                    override fun onBack(file: File?) {
                        if (file != null) {
                            val fileName = System.currentTimeMillis().toString() + num + ".png"
                            val localPath = file.absolutePath
                            UploadUtils.upload("dynamic/img/", fileName, localPath, 1, object : UploadListener {
                                override fun uploadProgress(uploadSize: Long, totalSize: Long) {
                                }

                                override fun uploadSuccess(fileName: String, fileType: Int) {
                                    // The progress dialog switches to upload mode once the second
                                    // image (index 1) has finished uploading.
                                    if (position == 1) {
                                        runOnUiThread {
                                            UploadDialog.upload(this@SendActivity)
                                        }
                                    }
                                    var sum = position + 1
                                    Log.e("sendlog_", fileName + "   " + sum)
                                    // Each key is added followed by a semicolon. With two images,
                                    // x becomes "dynamic/img/<id>_f0;dynamic/img/<id>_f1;" and the
                                    // substring call below removes the final semicolon.
                                    val sb = StringBuilder(x)
                                    sb.append("dynamic/img/" + CacheData.mUserId + "_" + fileName + ";")
                                    if (sum == imglist.size) {
                                        Log.e("sendlog_", sb.substring(0, sb.length - 1))
                                        mPresenter.publishDynamic(
                                            publishDynamicRequest(
                                                CacheData.mUserId,
                                                2,
                                                send_edtext.getText().toString(),
                                                sb.substring(0, sb.length - 1), ""
                                            )
                                        )
                                    } else {
                                        // Passes the growing key string along, so the finished
                                        // list arrives in imglist order.
                                        loadimg(num, sb.toString(), position + 1)
                                    }
                                }

                                // Any failed image stops the chain: the dialog is closed and
                                // sending is allowed again. No publish happens.
                                override fun uploadFail(errMsg: String) {
                                    runOnUiThread {
                                        UploadDialog.stop(this@SendActivity)
                                    }
                                    send_btn.isEnabled = true
                                }

                            }, this@SendActivity, CacheData.mUserId)
                        }
                    }
                })
            }
        }
    }

    fun openAlbum(selectnum: Int, type: Int) {

        var huaweiQ = SettingUtil.isHuaweiQ

        // Results come back to onActivityResult under request code 188. Compression is off when
        // SettingUtil.isHuaweiQ is set. Videos are limited to one, lasting 5 to 15 seconds.
        var a = PictureSelector.create(this)
            .openGallery(type)
            .selectionMode(PictureConfig.MULTIPLE)
            .maxVideoSelectNum(1)
            .maxSelectNum(selectnum)// 最大图片选择数量
            .compress(!huaweiQ)
            .videoMaxSecond(15)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .videoMinSecond(5)
        // Cropping is disabled, so the aspect ratio set next has no effect while this stays false.
        a.enableCrop(false)// 是否裁剪 true or false
            .withAspectRatio(876, 1000)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getImageListSuccess(picOrVideoList: PicOrVideoList) {
    }

    override fun deletePic(position: Int) {
    }

    override fun deletePicSuccess(position: Int) {
    }

    override fun uploadPicSuccess() {
    }

    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
    }

    /**
     * Shows send_btn2 while nothing is selected and send_btn otherwise. The same choice is
     * repeated after every change to the selection.
     */
    override fun onResume() {
        super.onResume()
        if (videopath == "" && imglist.size == 0) {
            send_btn.setImageResource(R.mipmap.send_btn2)
        } else {
            send_btn.setImageResource(R.mipmap.send_btn)
        }
    }

    private fun playVideo() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful returns from the gallery opened in openAlbum. Cancelled picks
        // leave the state unchanged.
        if (resultCode == RESULT_OK && requestCode == 188) {
            try {
                val imgs = PictureSelector.obtainMultipleResult(data)
                Log.e("sendlog", "" + imgs[0].path)
                val picPath = SettingUtil.getPicPath(imgs)
                // Only the first result is checked. A video in that slot switches the screen into
                // video mode, and any other picks in the same result are ignored.
                if (imgs.get(0).mimeType.toString().contains("video")) {
                    // Path fallbacks are tried in order: realPath, then path, then androidQToPath.
                    // If none exists, the screen closes.
                    if (imgs[0].realPath != null) {
                        videopath = imgs[0].realPath
                    } else if (imgs[0].path != null) {
                        videopath = imgs[0].path
                    } else if (imgs[0].androidQToPath != null) {
                        videopath = imgs[0].androidQToPath
                    } else {
                        showToast(this, this, "获取不到路径")
                        finish()
                        return
                    }
                    send_re_video.visibility = View.VISIBLE
                    send_list.visibility = View.GONE
                    ImageLoader.load(this, picPath[0], item_sendvideo)
                    // The first frame is saved as the file 1011 in the app's images directory.
                    // That sets videopath_img for the later thumbnail upload.
                    val video = getVideoThumb(videopath)
                    if (video != null) {
                        saveBitmap("1011", video, this)
                    }
                } else {
                    send_re_video.visibility = View.GONE
                    send_list.visibility = View.VISIBLE
                    // Drops the trailing "add" sentinel so the new thumbnails go before it. It is
                    // appended again after the loop.
                    if (anchors.size > 0) {
                        anchors.removeAt(anchors.size - 1)
                    }
                    if (picPath.size != 0) {
                        val photoPaths = AppUtil.getPhotoLocalPath(imgs)
                        // This is a snapshot taken before adding. It lets the thumbnail loop skip
                        // entries whose local path was already selected, so anchors does not get
                        // duplicate tiles that imglist has no match for.
                        val known = imglist.toList()
                        for (photoPath in photoPaths) {
                            if (!imglist.contains(photoPath)) {
                                imglist.add(photoPath)
                            }
                            LogUtil.logLogic("上传动态图片 选择：" + photoPath)
                        }
                        // Relies on picPath and photoPaths having the same order. picPath[index]
                        // is shown only if photoPaths[index] was not known before.
                        picPath.forEachIndexed { index, it ->
                            if (!known.contains(photoPaths.getOrNull(index))) {
                                anchors.add(it)
                            }
                        }
                        // The sentinel goes back at the end. The grid is refreshed only when
                        // picPath was not empty, so an empty result leaves the sentinel missing
                        // until the next pick.
                        anchors.add("add")
                        madapter2.notifyDataSetChanged()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Updates the send button image only for a result from the 188 request.
            if (videopath == "" && imglist.size == 0) {
                send_btn.setImageResource(R.mipmap.send_btn2)
            } else {
                send_btn.setImageResource(R.mipmap.send_btn)
            }
        }
    }

    private fun uploadImg() {
    }

    /**
     * Called by UploadUtils after the compressed video upload, because compressorVideo passes this
     * activity as the listener. fileName is the video's uploaded name.
     */
    override fun uploadSuccess(fileName: String, fileType: Int) {
        // When a thumbnail exists, it is uploaded first. Both keys are published as type 3, with
        // the video key followed by the thumbnail key. Without a thumbnail, type 3 is published
        // with an empty thumbnail key.
        if (videopath_img != null && videopath_img != "") {
            UploadUtils.upload(
                "dynamic/video/", System.currentTimeMillis().toString() + "_thumbnail.jpg",
                videopath_img, 1, object : UploadListener {
                    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
                    }

                    override fun uploadSuccess(fileName2: String, fileType: Int) {
                        mPresenter.publishDynamic(
                            publishDynamicRequest(
                                CacheData.mUserId,
                                3,
                                send_edtext.getText().toString(),
                                "dynamic/video/" + CacheData.mUserId + "_" + fileName,
                                "dynamic/video/" + CacheData.mUserId + "_" + fileName2
                            )
                        )
                    }

                    // Moved onto the UI thread because the activity's uploadFail touches views and
                    // the dialog.
                    override fun uploadFail(errMsg: String) {
                        runOnUiThread {
                            this@SendActivity.uploadFail(errMsg)
                        }
                    }

                }, this, CacheData.mUserId
            )
        } else {
            mPresenter.publishDynamic(
                publishDynamicRequest(
                    CacheData.mUserId,
                    3,
                    send_edtext.getText().toString(),
                    "dynamic/video/" + CacheData.mUserId + "_" + fileName,
                    ""
                )
            )
        }

    }

    /**
     * Shared failure path: it re-enables sending, shows a toast and closes the upload dialog.
     */
    override fun uploadFail(errMsg: String) {
        send_btn.isEnabled = true
        showToast(this, this, "上传失败")
        UploadDialog.stop(this)
    }

    /**
     * The toast shows the server message whatever the result. The result code 101 and the sendtype
     * extra are set, and the screen closed, only when hello.code is 0.
     */
    override fun publishDynamicSuccess(hello: refreshHello) {
        send_btn.isEnabled = true
        UploadDialog.stop(this)
        showToast(this, this, hello.msg)
        if (hello.code == 0) {
            val intent = Intent()
            //把返回数据存入Intent
            intent.putExtra("sendtype", sendtype)
            //设置返回数据
            this.setResult(101, intent)
            finish()
        }
    }

    /**
     * Presenter error: it shows the message and resets the button and dialog so the user can try
     * again.
     */
    override fun showError(code: Int, msgCode: Int, msg: String) {
        showToast(this, this, msg)
        UploadDialog.stop(this)
        send_btn.isEnabled = true
    }

    private fun compressorImage(filePath: String, fileName: String) {
        val that: SendActivity = this
        GlobalScope.launch {
            AppUtil.compressImage(that, filePath, object : CallbackFile {
                override fun onBack(file: File?) {
                }
            })
        }
    }

    /**
     * Reads a single frame from the video file. release runs in finally, so the retriever is freed
     * even when setDataSource throws.
     */
    fun getVideoThumb(path: String?): Bitmap? {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.frameAtTime//获得视频第一帧的Bitmap对象
        } finally {
            media.release()
        }
    }


    /**
     * Asks for both storage permissions only when write permission is missing. The activity
     * argument is not used; this activity is used instead.
     */
    fun verifyStoragePermissions(activity: Activity?) {
        // Check if we have write permission
        val permission: Int = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Writes the bitmap as JPEG at quality 80 into filesDir/images/name. The directory is created
     * if needed. If it cannot be created, nothing is saved and videopath_img keeps its previous
     * value.
     */
    fun saveBitmap(name: String, bm: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        //指定我们想要存储文件的地址
        val TargetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$TargetPath")
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(TargetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val saveFile = File(TargetPath, name)
            try {
                FileOutputStream(saveFile).use { saveImgOut ->
                    // compress - 压缩的意思
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut)
                    saveImgOut.flush()
                }
                // Only reached after a successful write, so uploadSuccess never sees a path to a
                // file that failed to save.
                videopath_img = saveFile.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!" + videopath_img)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 描述：判断一个文件夹路径是否存在，如果不存在则创建文件夹
     */
    fun fileIsExist(fileName: String): Boolean {
        val file = File(fileName)
        // Returns the result of mkdirs for a missing path, so false means the folder could not be
        // created.
        return if (!file.exists()) {
            file.mkdirs()
        } else {
            true
        }
    }

    /**
     * When the network drops, only the dialog is closed. send_btn is not re-enabled here.
     */
    override fun onNetChange(isAvailable: Boolean) {
        super.onNetChange(isAvailable)
        LogUtil.logLogic("网络状态变化：回调【" + isAvailable + "】")
        if (!isAvailable) {
            showToast(this, this, "网络开小差了o(╥﹏╥)o请检查您的网络设置~")
            UploadDialog.stop(this)
        }
    }
    /**
     * Wraps each non-empty path in a LocalMedia and opens the external preview at the given index.
     * Empty strings are skipped before indexing.
     */
    private fun openPhoto(dataList: MutableList<String>, position: Int) {
        val path: MutableList<LocalMedia> = ArrayList()
        for (str in dataList) {
            if (!TextUtils.isEmpty(str)) {
                val chatItem = LocalMedia()
                chatItem.path = str
                path.add(chatItem)
            }
        }
        mFileSelect.themeStyle(R.style.picture_default_style)// 主题样式设置
            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 屏幕方向
            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .compress(true) // 是否压缩
            .openExternalPreview(position, path) // 预览图片
    }
    fun compressorVideo(fileName: String, videoPath: String) {
        // The output goes to the cache directory's video folder as fileName.mp4. A fixed name is
        // passed from the send button, so each send overwrites the previous compressed file.
        val compressVideoFile = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $videoPath")
        Log.i("compressVideo", "未压缩前大小 = " + FileUtil.getFileOrFilesSize(videoPath, 3))
        VideoCompress.compressVideoLow(videoPath, compressVideoFile, object :
            VideoCompress.CompressListener {
            override fun onStart() {
                UploadDialog.handle(this@SendActivity)
            }

            // The compressed file replaces videopath, so later sends start from the compressed
            // copy.
            override fun onSuccess() {
                videopath = compressVideoFile

                // A size greater than 0 is taken as proof that compression produced output.
                // Otherwise the user is told to send again and the button is unlocked.
                if (FileUtil.getFileOrFilesSize(compressVideoFile, 3) > 0) {
                    val fileName = System.currentTimeMillis().toString() + ".mp4"
                    // Upload type 2 with this activity as the UploadListener. Success continues in
                    // uploadSuccess and failure in uploadFail.
                    UploadUtils.upload(
                        "dynamic/video/",
                        fileName,
                        videopath,
                        2,
                        this@SendActivity,
                        this@SendActivity,
                        CacheData.mUserId
                    )
                } else {
                    send_btn.isEnabled = true
                    showToast(this@SendActivity, this@SendActivity, "发布失败,请重新发布")
                    UploadDialog.stop(this@SendActivity)
                }
                Log.i("压缩进度", "onSuccess()")
                Log.i(
                    "compressVideo",
                    "压缩后大小 = " + FileUtil.getFileOrFilesSize(compressVideoFile, 3) + " " + compressVideoFile
                )
            }

            // Compression failure unlocks sending and closes the dialog without any message to the
            // user.
            override fun onFail() {
                send_btn.isEnabled = true
                UploadDialog.stop(this@SendActivity)
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }
        })
    }

    /**
     * Returns the absolute path of a subfolder named fileName and creates it if missing. The
     * folder is in the external cache when storage is mounted or not removable, and in the
     * internal cache otherwise.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        var cachePath: String
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            cachePath = context.externalCacheDir?.path.toString() + "/" + fileName
        } else {
            cachePath = context.cacheDir.path + "/" + fileName
        }
        val dir = File(cachePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        Log.i("sendactivity", "path=" + dir.absolutePath)
        return dir.absolutePath
    }
}
