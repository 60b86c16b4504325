package zyxd.fish.live.manager

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import com.callenia.baselibrary.bean.UploadPersonImage
import com.callenia.baselibrary.utils.LogUtil

import java.io.File
import java.io.FileOutputStream

import zyxd.fish.live.callback.CallBackObj
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.utils.AppUtil

/**
 * Pictures of the own album: deleting one after the user confirms, and shrinking a picture before
 * it is uploaded.
 */
object PicManager {

    private const val TAG = "PicManager"
    /** Longest side of a shrunk picture, in pixels. */
    private const val MAX_SIDE = 1280
    private const val JPEG_QUALITY = 80
    /** UploadPersonImage.b for a delete (0 is an upload). */
    private const val TYPE_DELETE = 1

    /** Told when a delete finished: code 1 done, 0 failed; status the server's code. */
    fun interface UploadCallback {
        fun onCallback(code: Int, status: Int, photoList: List<String>?)
    }

    private var uploadCallback: UploadCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Replaces any earlier callback.
     */
    fun setUploadCallback(callback: UploadCallback?) {
        uploadCallback = callback
    }

    /**
     * Asks whether to delete the picture at index of photoList and deletes it on the server when
     * confirmed; the callback then gets the list without it.
     */
    fun showDeleteDialog(activity: Activity?, index: Int, photoList: List<String>?) {
        if (activity == null || activity.isFinishing || photoList == null || index < 0 || index >= photoList.size) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage("确定删除这张照片吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("删除") { _, _ -> delete(activity, index, photoList) }
            .show()
    }

    private fun delete(activity: Activity, index: Int, photoList: List<String>) {
        val userId = CacheData.mUserId
        val url = photoList[index]
        // Album entries are "<path><userId>_<name>"; the server knows the picture by its name.
        var name = url.substring(url.lastIndexOf('/') + 1)
        val prefix = "${userId}_"
        if (name.startsWith(prefix)) {
            name = name.substring(prefix.length)
        }
        LogUtil.d(TAG, "删除相册图片：$name")
        RequestManager.uploadImage(activity, UploadPersonImage(userId, TYPE_DELETE, name), index, null,
            object : RequestBack() {
                override fun onSuccess(`object`: Any?, msg: String?, code: Int, adId: Int) {
                    super.onSuccess(`object`, msg, code, adId)
                    val left = ArrayList(photoList)
                    left.removeAt(index)
                    uploadCallback?.onCallback(1, code, left)
                }

                override fun onFail(msg: String?, code: Int, adId: Int) {
                    super.onFail(msg, code, adId)
                    AppUtil.showToast(activity, msg ?: "删除失败")
                    uploadCallback?.onCallback(0, code, photoList)
                }
            })
    }

    /**
     * Shrinks the picture at path to at most MAX_SIDE pixels a side as a JPEG in the cache folder.
     * The callback (on the main thread) gets the new File, or path itself when it could not be
     * shrunk.
     */
    fun compressor(activity: Activity, path: String, callback: CallBackObj?) {
        val cacheDir = activity.cacheDir
        Thread {
            val result: Any = try {
                compress(path, cacheDir) ?: path
            } catch (e: Exception) {
                LogUtil.d(TAG, "压缩失败：${e.message}")
                path
            }
            mainHandler.post { callback?.back(result) }
        }.start()
    }

    private fun compress(path: String, dir: File): File? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null
        }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        var bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        val longest = maxOf(bitmap.width, bitmap.height)
        if (longest > MAX_SIDE) {
            val scale = MAX_SIDE.toFloat() / longest
            val scaled = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true
            )
            if (scaled !== bitmap) {
                bitmap.recycle()
                bitmap = scaled
            }
        }
        val out = File(dir, "compress_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        bitmap.recycle()
        return out
    }
}
