/*
 * Downloads the home-page activity image named by the "actUrl" extra and copies it to
 * homeactivity.jpg in the "yidui_splash" folder on external storage. onHandleIntent fetches the
 * file through ImageCacheUtils, passes it to saveFile, and then records the URL in CacheData.
 * saveFile builds the target path and leaves the byte copy to AppUtil. Any exception in this chain
 * is logged and swallowed, so a failed run leaves CacheData unchanged.
 */
package zyxd.fish.live.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Environment
import com.callenia.baselibrary.utils.ImageCacheUtils
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppUtil

/**
 * 首页活动广告图片下载Service
 */
class ActivityPictureService : IntentService("activitypicservice") {
    private val TAG = "首页活动广告图下载："
    /**
     * IntentService calls this on its worker thread, one intent at a time, so the blocking
     * download and copy stay off the main thread.
     */
    override fun onHandleIntent(intent: Intent?) {
        var url = intent?.getStringExtra("actUrl")
        LogUtil.d(TAG, "下载活动图片：$url")
        try {
            // A null or blank URL ends the work here, before any download, and CacheData is not
            // touched.
            if (url.isNullOrBlank())
                return
            val result =
                ImageCacheUtils.getCacheFileTo4x(ZyBaseAgent.getApplication() as Context?, url)
            if (result!=null) {
                LogUtil.d(TAG, "存储活动图片：")
                saveFile(result)
                // This is set only after saveFile returns without throwing, so the cached URL
                // follows a completed copy step.
                CacheData.actDownloadPictureUrl = url
            }
            LogUtil.d(TAG, "Glide-下载活动图片：$result")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "Glide-下载活动图异常：$e")
        }
    }

    /**
     * 保存图片到本地
     */
    fun saveFile(file: File) {
        //1.获取存储卡
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val file1 = File(externalStorageDirectory, "yidui_splash")
        LogUtil.d(
            TAG,
            "保存图片到指定地址---" + file + "---" + externalStorageDirectory + "---" + file1
        )
        // mkdirs also creates any missing parent folders, and its boolean result is ignored.
        if (!file1.exists()) {//文件夹不存在
            file1.mkdirs()//创文件夹
        }
        // The file name is fixed, so every successful download targets the same file.
        val targetFile = File(file1, "homeactivity.jpg")
        //2.复制文件到指定文件
        AppUtil.copyFileToTargetFile(file, targetFile)
    }
    fun copyFileToTargetFile(source: File, target: File) {
        LogUtil.d(TAG, "复制图片到指定地址---" + source + "---" + target)
        var fi: FileInputStream? = null
        var fo: FileOutputStream? = null
        try {
            fi = FileInputStream(source)
            fo = FileOutputStream(target)
            // The copy uses 1024-byte chunks. A 2500-byte file is read as 1024, 1024 and 452
            // bytes, then read returns -1 and the loop ends.
            val bytes = ByteArray(1024)
            var len = fi.read(bytes)
            while (len > 0) {
                fo.write(bytes, 0, len)
                len = fi.read(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (fi != null) {
                try {
                    fi.close()
                    fo?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
