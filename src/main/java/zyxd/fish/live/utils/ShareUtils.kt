/*
 * Shares content to WeChat and saves images to the album, using WxAgent to check that WeChat is
 * installed and to send requests. Each share builds a WXMediaMessage, then finishes in a
 * GlobalScope coroutine. The coroutine obtains a bitmap, compresses a 100x100 JPEG thumbnail into
 * thumbData and sends a SendMessageToWX.Req whose transaction is the current time. The calls are
 * fire-and-forget: callers get no result, and share failures are only logged.
 */
package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.callenia.baselibrary.utils.FileUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.ImageExt

import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.manager.WxAgent

class ShareUtils {
    /**
     * 判断手机中是否安装指定包名的APP
     *
     * @param packName 包名
     * @return 是否已安装
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        val mPackageManager: PackageManager = mContext.getPackageManager()
        // Returns false only when the package manager throws NameNotFoundException for packName;
        // any other exception is not caught and reaches the caller.
        val mInfo: PackageInfo? = try {
            mPackageManager.getPackageInfo(packName, 1 shl 8)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return mInfo != null
    }
    fun shareToWxUrl2(
        flag: Int,
        context: Activity,
        url: String,
        title: String,
        content: String,
        image: String
    ) {
        // The install check runs before any work, so no coroutine starts when WeChat is missing;
        // the user sees a toast and nothing is sent.
        if (!WxAgent.isWXAppInstalled(context)) {
            showToast(App.context,context, App.context.getString(R.string.plase_install_wx))
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        LogUtil.logLogic("分享地址= $url")
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        // The thumbnail load runs in a coroutine because Glide's submit().get() blocks until the
        // image is ready. The message built above is captured and completed inside the coroutine.
        GlobalScope.launch {
            try {
                val bitmap = Glide.with(context).asBitmap()
                    .load(image)
                    .submit(100, 100)
                    .get()
                // If no bitmap is obtained, nothing is sent, so the share depends on the image
                // loading; a failed load throws and is caught below.
                if (bitmap != null) {
                    LogUtil.logLogic("weiXinShare--thumb= \$${(bitmap.rowBytes * bitmap.height)}")
                    msg.thumbData =  FileUtil.bitmapToByteJpg(bitmap)
                    val req: SendMessageToWX.Req = SendMessageToWX.Req()
                    // Transaction is the millisecond clock written as a decimal string, so two
                    // shares in the same millisecond get the same value.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // flag为0分享到会话，否则分享到朋友圈
                    req.scene = if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    WxAgent.sendReq(context, req)
                }
            }catch (e2:Exception){
                // Exceptions from loading, compressing or sending are only logged, and the caller
                // is never told that the share failed.
                LogUtil.logLogic("weiXinShare--抛异常--eMsg= ${e2.message}")
            }
        }
    }

    /**
     * 分享图片类型到微信
     * @param context
     * @param base64Data String
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        // Empty data returns silently before the install check, so no toast appears.
        if(TextUtils.isEmpty(base64Data)) return
        LogUtil.d("shareToWXPicture--base64Data= $base64Data")
        if (!WxAgent.isWXAppInstalled(context)) {
            showToast(App.context,context,App.context.getString(R.string.plase_install_wx))
            return
        }
        GlobalScope.launch {
          try {
            // Decoding runs inside the coroutine, and a decode failure that throws is logged by
            // the catch below.
            val bitMap = FileUtil.stringToBitmap(base64Data)
            if(bitMap !=null){
                LogUtil.d("shareToWXPng--bitMap= ${bitMap.byteCount}")
                //初始化WXImageObject和WXMediaMessage对象
                val imgObj =
                    WXImageObject(bitMap)

                val msg = WXMediaMessage()
                msg.mediaObject = imgObj
                //设置缩略图
                val thumbBmp: Bitmap =
                    Bitmap.createScaledBitmap(bitMap, 100, 100, true)

                LogUtil.d("shareToWXPng--thumbBmp= ${(thumbBmp.rowBytes * thumbBmp.height)}")
                // createScaledBitmap can return the same instance when the size already matches.
                // The identity check keeps the thumbnail from being recycled in that case.
                if (thumbBmp !== bitMap) bitMap.recycle()
                msg.thumbData = FileUtil.bitmapToByteJpg(thumbBmp)

                //构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = System.currentTimeMillis().toString()
                req.message = msg
                //分享到微信会话
                req.scene = SendMessageToWX.Req.WXSceneSession
                WxAgent.sendReq(context, req)
            }else{
                LogUtil.logLogic("shareToWXPng--bitMap为空")
            }
          }catch (e:Exception){
              LogUtil.logLogic("shareToWXPng--抛异常--eMsg= ${e.message}")
          }
        }
    }

    /**
     * 保存图片类型到本地
     * @param context
     * @param base64Data String
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        if(TextUtils.isEmpty(base64Data)) return
        LogUtil.d("saveBase64ToPicture--base64Data= $base64Data")
        GlobalScope.launch {
            // A null bitmap skips saving, so no toast of either kind is shown; exceptions here are
            // not caught.
            val bitMap = FileUtil.stringToBitmap(base64Data)
            LogUtil.logLogic("saveBase64ToPicture--base64转bitmap= $bitMap")
            bitMap?.let {
                // The file is a JPEG named after the current milliseconds, for example 1234.jpg. A
                // null Uri from saveToAlbum counts as a failure.
                val saveUri = ImageExt.saveToAlbum(
                    it,
                    context,
                    "${System.currentTimeMillis()}.jpg",
                    null
                )
                LogUtil.logLogic("saveBase64ToPicture--保存图片uri= $saveUri")
                if (saveUri != null) {
                    // Toasts are posted through ZyBaseAgent.HANDLER rather than shown from the
                    // coroutine's thread.
                    ZyBaseAgent.HANDLER.post { ToastUtil.showToast("图片保存成功，可以去相册查看" )}
                } else {
                    ZyBaseAgent.HANDLER.post { ToastUtil.showToast("图片保存失败" )}
                }
            }
        }
    }
}
