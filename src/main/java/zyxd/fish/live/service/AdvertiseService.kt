/*
 * Downloads the splash advertisement image named by the "advUrl" extra, together with the expiry
 * string in "advExceptionTime". The image is saved as advertise.jpg in the "yidui_splash" folder
 * on external storage. onHandleIntent fetches the file through ImageCacheUtils and passes it to
 * saveFile, which builds the path and delegates the copy to AppUtil. After that, both the expiry
 * and the URL are stored in CacheData. Exceptions are logged and swallowed.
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
 * 闪屏广告图片下载Service
 */
class AdvertiseService : IntentService("advertiseservice") {
    private val TAG = "闪屏广告图下载："
    override fun onHandleIntent(intent: Intent?) {
        // Both extras are required. If either is null or blank, the check below returns before any
        // download starts.
        var endTime = intent?.getStringExtra("advExceptionTime")
        var url = intent?.getStringExtra("advUrl")
        LogUtil.d(TAG, "下载闪屏图片：$endTime---$url")
        try {
            if (url.isNullOrBlank() || endTime.isNullOrBlank())
                return
            // This is a blocking call on the worker thread. A null result skips saving and leaves
            // the cached expiry and URL as they were.
            val result =
                ImageCacheUtils.getCacheFileTo4x(ZyBaseAgent.getApplication() as Context?, url)
            if (result!=null) {
                LogUtil.d(TAG, "存储闪屏图片：$endTime")
                saveFile(result)
                // The expiry and URL are written together after the copy step, so both describe
                // the same saved image.
                CacheData.advertiseExpirationTime = endTime
                CacheData.advertisePictureUrl = url
            }
            LogUtil.d(TAG, "Glide-下载闪屏图片：$result")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "Glide-下载闪屏图异常：$e")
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
        if (!file1.exists()) {//文件夹不存在
            file1.mkdirs()//创文件夹
        }
        // This shares the yidui_splash folder with the activity image but uses its own file name,
        // so the two downloads write to separate files.
        val targetFile = File(file1, "advertise.jpg")
        //2.复制文件到指定文件
        AppUtil.copyFileToTargetFile(file, targetFile)
    }

    /**
     * Streams source into target, replacing the target's existing content. Exceptions are printed
     * rather than thrown, so a caller gets no signal that a copy failed.
     */
    fun copy(source: File, target: File) {
        LogUtil.d(TAG, "复制图片到指定地址---" + source + "---" + target)
        var fi: FileInputStream? = null
        var fo: FileOutputStream? = null
        try {
            fi = FileInputStream(source)
            fo = FileOutputStream(target)
            // Reads go in 1024-byte chunks. A 3000-byte source is written as 1024, 1024 and 952
            // bytes before read returns -1.
            val bytes = ByteArray(1024)
            var len = fi.read(bytes)
            while (len > 0) {
                fo.write(bytes, 0, len)
                len = fi.read(bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The output stream is opened after the input stream, so it can only be non-null once
            // this branch is reached.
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
