/*
 * Lets the user add short video covers to their profile and shows the covers they already have in
 * a two-column grid. The presenter loads the list, and the adapter draws it with a fixed "add"
 * tile in front. Tapping that tile opens the permission check and the gallery. The picked clip
 * then goes through several steps: a thumbnail is saved, the clip is compressed, the video is
 * uploaded, the thumbnail is uploaded, and the presenter registers both keys. Two fields carry
 * paths between these asynchronous steps: `videopath` holds the clip and `videopath_img` holds its
 * saved thumbnail. Every failure path stops `UploadDialog` and shows a toast.
 */
package zyxd.fish.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.myVideoCoverListdate
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.bean.uploadVideoCoverRequest
import com.callenia.baselibrary.utils.GlideCacheEngine
import com.callenia.baselibrary.utils.GlideEngine
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.videocompressor.VideoCompress
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.UploadDialog
import zyxd.fish.live.mvp.contract.matchContract
import zyxd.fish.live.mvp.presenter.matchPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.FileUtil
import zyxd.fish.live.utils.ImageLoader
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.showToast

class VideoCoverActivity : BaseActivity(), matchContract.View, UploadListener {

    private val anchors: MutableList<String> = ArrayList()
    private val realpath: MutableList<String> = ArrayList()
    /**
     * This is the same list instance the adapter was built on, so callers change it in place and
     * then call notifyDataSetChanged; replacing the reference would leave the adapter drawing the
     * old list.
     */
    var myVideoCover_List: MutableList<myVideoCoverListdate> = ArrayList()
    private val madapter: coverAdapter by lazy { coverAdapter(myVideoCover_List) }
    /**
     * Set only by saveBitmap, and read later by uploadSuccess when the thumbnail is uploaded, so a
     * thumbnail must be saved before the video upload finishes.
     */
    private var videopath_img = ""
    /**
     * Holds the picked clip's path, and after compression it holds the compressed output path. An
     * empty value means no usable thumbnail could be taken.
     */
    private var videopath = ""

    private val matchPresenter: matchPresenter by lazy { matchPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_video_cover
    }


    override fun initData() {
        // The view must be attached before any presenter request, so that the list and upload
        // callbacks reach this activity.
        matchPresenter.attachView(this)

        findViewById<TextView>(R.id.topViewTitle).text = "上传视频封面"
        findViewById<TextView>(R.id.topViewBackRightText).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.topViewRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.topViewBackRightText).text = "说明"
        findViewById<TextView>(R.id.topViewBackRightText).setTextColor(Color.parseColor("#333333"))
    }


    override fun initView() {
        anchors.add("add")

        val cover_list = findViewById<RecyclerView>(R.id.cover_list)
        cover_list.adapter = madapter
        cover_list.isNestedScrollingEnabled = true
        cover_list.layoutManager = GridLayoutManager(cover_list.context, 2)
        cover_list.setHasFixedSize(true)
        findViewById<RelativeLayout>(R.id.topViewBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.topViewBackRightText).setOnClickListener {
            AppUtil.trackEvent(this@VideoCoverActivity, "click_VideoCoverPageDescription")
            // The help page URL comes from the launching intent's "coverurl" extra and may be null
            // when the caller did not supply it.
            AppUtil.jumpToMyWebPage(this@VideoCoverActivity, intent?.getStringExtra("coverurl"), "视频封面说明", false)
        }
    }

    override fun start() {
        // Asks for the current user's cover list; the answer arrives in
        // getmyVideoCoverListSuccess.
        matchPresenter.getmyVideoCoverList(Test(CacheData.mUserId))
    }

    /**
     * Opens the player for one cover. videotype receives the cover's status field d, the same
     * value that chooses its label in the adapter.
     */
    fun playVideo(path: String, videoid: Long, videotype: Int) {
        val intent = Intent(this@VideoCoverActivity, VideoPlayActivity2::class.java)
        intent.putExtra("videoId", videoid)
        intent.putExtra("videoType", videotype)
        intent.putExtra("videoPath", path)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    fun openAlbum() {
        // The gallery opens only after both the camera and storage permissions are granted; the
        // picked result comes back through onActivityResult with CHOOSE_REQUEST.
        PermissionXUtil.check(this@VideoCoverActivity, object : OnRequestCallback {
            override fun requestSuccess() {
                val isHuaWeiQ = SettingUtil.isHuaweiQ()
                // Allows a single video of 5 to 15 seconds, and skips the picker's compression
                // when SettingUtil.isHuaweiQ reports true.
                PictureSelector.create(this@VideoCoverActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxVideoSelectNum(1)
                    .maxSelectNum(1)
                    .compress(!isHuaWeiQ)
                    .videoMaxSecond(15)
                    .videoMinSecond(5)
                    .enableCrop(false)
                    .withAspectRatio(876, 1000)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val localMedia = PictureSelector.obtainMultipleResult(data)
                try {
                    if (localMedia.size > 0) {
                        // The progress dialog opens before the thumbnail work, so each branch
                        // below that ends the flow must stop it.
                        UploadDialog.handle(this@VideoCoverActivity)
                        // This reset means a clip with no readable frame keeps the path empty and
                        // falls into the failure toast below.
                        videopath = ""
                        // Prefers realPath and falls back to path when realPath is null; the same
                        // choice is repeated for the realpath list below.
                        if (localMedia[0].realPath != null) {
                            val videoThumb: Bitmap? = getVideoThumb(localMedia[0].realPath)
                            if (videoThumb != null) {
                                saveBitmap("1010", videoThumb, this@VideoCoverActivity)
                                videopath = localMedia[0].realPath
                            }
                        } else {
                            val videoThumb: Bitmap? = getVideoThumb(localMedia[0].path)
                            if (videoThumb != null) {
                                saveBitmap("1010", videoThumb, this@VideoCoverActivity)
                                videopath = localMedia[0].path
                            }
                        }
                        if (videopath.isNotEmpty()) {
                            // The output name is fixed, so each new pick overwrites the previous
                            // compressed file in the cache folder.
                            compressorVideo("yidui_userVideoCover", videopath)
                        } else {
                            showToast(this@VideoCoverActivity, this@VideoCoverActivity, "发布失败,请重新发布")
                            UploadDialog.stop(this@VideoCoverActivity)
                        }

                        val picPath = SettingUtil.getPicPath(localMedia)
                        Log.e("sendlog", "" + picPath)
                        anchors.add(picPath[0])
                        if (localMedia[0].realPath != null) {
                            realpath.add(localMedia[0].realPath)
                        } else {
                            realpath.add(localMedia[0].path)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }


    /**
     * This is the last step of the upload chain; it closes the dialog and reloads the list so the
     * new cover appears, normally labelled 审核中.
     */
    override fun getuploadVideoCoverSuccess(userInfo: refreshHello) {
        UploadDialog.stop(this@VideoCoverActivity)
        showToast(this@VideoCoverActivity, this@VideoCoverActivity, userInfo.msg)
        matchPresenter.getmyVideoCoverList(Test(CacheData.mUserId))
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list whenever the activity comes back to the front, for example after
        // returning from the player.
        matchPresenter.getmyVideoCoverList(Test(CacheData.mUserId))
    }

    override fun getmyVideoCoverListSuccess(userInfo: myVideoCoverList) {
        myVideoCover_List.clear()
        myVideoCover_List.addAll(userInfo.a)
        // Index 0 always holds a placeholder whose b field is "add". With four real covers the
        // list size becomes 5.
        myVideoCover_List.add(0, myVideoCoverListdate(0, "add", "", 0))
        madapter.notifyDataSetChanged()
    }


    override fun getdelVideoCoverSuccess(userInfo: refreshHello) {}

    override fun getuseVideoCoverSuccess(userInfo: refreshHello) {}

    override fun showError(code: Int, msgCode: Int, msg: String) {
        UploadDialog.stop(this@VideoCoverActivity)
        showToast(this@VideoCoverActivity, this@VideoCoverActivity, msg)
    }

    override fun showError2(code: Int, msg: String) {
        UploadDialog.stop(this@VideoCoverActivity)
        showToast(this@VideoCoverActivity, this@VideoCoverActivity, msg)

    }

    override fun showLoading() {}
    override fun hideLoading() {}


    override fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {}

    override fun getstartQuickMatchSuccess(userInfo: startmatch) {}

    override fun getcancelQuickMatchSuccess(userInfo: refreshHello) {}


    override fun sureExitRoom() {}

    override fun followOther(userId: Long) {}


    /**
     * Returns the retriever's frame for the clip, which may be null. The finally block releases
     * the retriever whether the frame was read or setDataSource threw.
     */
    fun getVideoThumb(path: String?): Bitmap? {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.frameAtTime
        } finally {
            media.release()
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 80 into filesDir/images/name. If the folder cannot be
     * made, only a log line is written and videopath_img keeps its earlier value.
     */
    fun saveBitmap(name: String?, bm: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        //指定我们想要存储文件的地址
        val targetPath = mContext.filesDir.toString() + "/" + "images" + "/"
        Log.d("Save Bitmap", "Save Path=$targetPath")
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //定义保存到手机目录的文件名
            val saveFile = File(targetPath, name)
            try {
                // use closes the stream even if compress throws; an IOException is printed and
                // videopath_img stays unchanged.
                FileOutputStream(saveFile).use { fos ->
                    //设置文件格式和文件质量
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                    fos.flush()
                }
                videopath_img = saveFile.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!$videopath_img")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断文件夹是否存在，不存在则创建
     */
    fun fileIsExist(fileName: String?): Boolean {
        // Returns true when the path already exists; otherwise it returns whether mkdirs managed
        // to create it.
        val imageFile = File(fileName)
        return if (!imageFile.exists()) {
            //创建目录
            imageFile.mkdirs()
        } else true
    }


    /**
     * An inner class, so it reads the activity's list and calls openAlbum and playVideo directly.
     */
    inner class coverAdapter(data: MutableList<myVideoCoverListdate>) : BaseQuickAdapter<myVideoCoverListdate, BaseViewHolder>(R.layout.item_cover_video, data) {
        override fun convert(holder: BaseViewHolder, item: myVideoCoverListdate) {
            // The placeholder row shows only the add button. Every other row hides it and shows
            // the cover with its play control.
            if (item.b == "add") {
                holder.getView<ImageView>(R.id.cover_add).visibility = View.VISIBLE
                holder.getView<RelativeLayout>(R.id.cover_re).visibility = View.GONE
            } else {
                // Status d picks the label: 0 shows red 审核中, 2 shows grey 使用中, and any other value
                // hides the label.
                if (item.d == 0) {
                    holder.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.match_text).text = "审核中"
                    holder.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#FF0000"))
                } else if (item.d == 2) {
                    holder.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.match_text).text = "使用中"
                    holder.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#333333"))
                } else {
                    holder.getView<TextView>(R.id.match_text).visibility = View.GONE
                }
                holder.getView<ImageView>(R.id.cover_add).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.cover_re).visibility = View.VISIBLE
                // The image URL is the source domain joined with the stored relative path c. The
                // item is read by adapter position, so this list must match the adapter's data.
                val path = DataUtil.getSourceDomain(context) + myVideoCover_List[holder.position].c
                LogUtil.logLogic("当前测试的最新的path:$path")
                ImageLoader.load(this@VideoCoverActivity, path, holder.getView(R.id.item_coverimg))
            }

            holder.getView<ImageView>(R.id.cover_add).setOnClickListener(View.OnClickListener {
                // The size includes the add placeholder. With five covers the size is 6, so the
                // toast blocks a sixth; with four covers the size is 5, so the album opens.
                if (myVideoCover_List.size > 5) {
                    showToast(this@VideoCoverActivity, this@VideoCoverActivity, "最多只能上传5段视频哦")
                } else {
                    AppUtil.trackEvent(this@VideoCoverActivity, "click_AddVideoCover")
                    openAlbum()
                }

            })
            holder.getView<ImageView>(R.id.cover_play).setOnClickListener(View.OnClickListener {
                // Both the URL and the id and type come from the row's current position when the
                // click happens, not when the row was bound.
                val path = DataUtil.getSourceDomain(context) + myVideoCover_List[holder.position].c
                this@VideoCoverActivity.playVideo(
                    path,
                    myVideoCover_List[holder.position].a,
                    myVideoCover_List[holder.position].d
                )
            })
        }
    }

    /**
     * Runs after the compressed video upload, which passes this activity as its listener, so
     * fileName is the video's name. It then uploads the saved thumbnail as type 1 with its own
     * nested listener.
     */
    override fun uploadSuccess(fileName: String, fileType: Int) {
        UploadUtils.upload(
            "userVideoCover/",
            System.currentTimeMillis().toString() + "_thumb.jpg",
            videopath_img,
            1, object : UploadListener {
                override fun uploadSuccess(fileName2: String, i: Int) {
                    // Both keys are built as folder, user id, underscore, then returned name. For
                    // user 42 with video name 1700.mp4 the video key becomes
                    // userVideoCover/42_1700.mp4.
                    matchPresenter.getuploadVideoCover(uploadVideoCoverRequest(CacheData.mUserId, "userVideoCover/" + CacheData.mUserId + "_" + fileName, "userVideoCover/" + CacheData.mUserId + "_" + fileName2))
                }

                override fun uploadFail(errMsg: String) {
                    showToast(this@VideoCoverActivity, this@VideoCoverActivity, errMsg)
                    UploadDialog.stop(this@VideoCoverActivity)
                }

                override fun uploadProgress(uploadSize: Long, totalSize: Long) {}
            }, this, CacheData.mUserId
        )


    }

    /**
     * Upload progress for the video is not shown.
     */
    override fun uploadProgress(uploadSize: Long, totalSize: Long) {
    }

    /**
     * Video upload failure; the nested thumbnail listener handles its own failures the same way.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this@VideoCoverActivity, this@VideoCoverActivity, errMsg)
        UploadDialog.stop(this@VideoCoverActivity)
    }


    /**
     * 压缩
     * @param fileName  压缩文件名
     * @param videoPath 压缩文件路径
     */
    private fun compressorVideo(fileName: String, videoPath: String) {
        // Works out the cache folder under which the fixed-name mp4 is written.
        val saveDir = getPublickDiskCacheDir(this@VideoCoverActivity, "video")
        val outputPath = saveDir + File.separator + fileName + ".mp4"
        LogUtil.d("compressVideo", "未压缩前大小 = $videoPath")
        LogUtil.d("compressVideo", "未压缩前大小 = " + FileUtil.getFileOrFilesSize(videoPath, 3))
        // compressVideoLow reports back through the listener below; only onSuccess continues the
        // upload chain.
        VideoCompress.compressVideoLow(videoPath, outputPath, object : VideoCompress.CompressListener {
            override fun onSuccess() {
                // From here videopath points at the compressed file, not the picked one.
                videopath = outputPath
                // A size above zero is the only check that compression produced usable output
                // before the upload starts.
                if (FileUtil.getFileOrFilesSize(videopath, 3) > 0) {
                    // Uploads the video as type 2 with this activity as listener, which leads to
                    // uploadSuccess, uploadFail or uploadProgress above.
                    UploadUtils.upload(
                        "userVideoCover/",
                        System.currentTimeMillis().toString() + ".mp4",
                        videopath,
                        2, this@VideoCoverActivity, this@VideoCoverActivity, CacheData.mUserId
                    )
                } else {
                    showToast(this@VideoCoverActivity, this@VideoCoverActivity, "发布失败,请重新发布")
                    UploadDialog.stop(this@VideoCoverActivity)
                }
                LogUtil.d("压缩进度", "onSuccess()")
                LogUtil.d("compressVideo", "压缩后大小 = " + FileUtil.getFileOrFilesSize(outputPath, 3) + " $outputPath")
            }

            override fun onFail() {
                // Closes the dialog without a toast, so a failed compression is silent apart from
                // the dialog closing.
                UploadDialog.stop(this@VideoCoverActivity)
            }

            override fun onProgress(percent: Float) {
                LogUtil.d("压缩进度", "percent = $percent")
            }

            override fun onStart() {
                // Opens the dialog again; it was already opened in onActivityResult before
                // compression began.
                UploadDialog.handle(this@VideoCoverActivity)
            }
        })
    }

    fun getPublickDiskCacheDir(context: Context, fileName: String): String? {
        val cachePath: String
        // Uses the app's external cache when storage is mounted or not removable, and otherwise
        // the internal cache. Either way the named subfolder is created when missing.
        cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path.toString() + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        LogUtil.d("sendactivity", "path=" + file.absolutePath)
        return file.absolutePath
    }


}
