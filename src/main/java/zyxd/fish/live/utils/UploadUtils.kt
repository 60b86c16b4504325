package zyxd.fish.live.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.callenia.baselibrary.utils.LogUtil
import java.io.File
import zyxd.fish.live.callback.CallbackString
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.request.RequestOss

/**
 * Uploads files to the app's Alibaba OSS bucket with the OSS SDK. The bucket and endpoint are
 * those the login's configuration gave (DataUtil); the temporary credentials come from the
 * app's backend (its STS address, [STS_PATH] under the server address). [upload] keeps a file
 * under destPath + userId + "_" + fileName, [upload2] under destPath + fileName. The listener
 * hears the progress, and the plain fileName and fileType on success, on the main thread.
 */
object UploadUtils {

    private const val TAG = "UploadUtils"

    /** The backend's STS address that hands out OSS credentials. */
    private const val STS_PATH = "core/getOssSts"

    private val mainHandler = Handler(Looper.getMainLooper())

    val credentialProvider: OSSCredentialProvider
        get() = OSSAuthCredentialsProvider(InitConfig.getServer() + STS_PATH)

    val conf: ClientConfiguration by lazy {
        ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
    }

    fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        if (!checkSource(srcPath, listener)) return
        if (TextUtils.isEmpty(DataUtil.getOssEndPoint(context))) {
            fail(listener, "上传地址未配置")
            return
        }
        zyxd.fish.live.utils.upload(context, destPath, fileName, srcPath, fileType, listener, userId)
    }

    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long
    ) {
        if (!checkSource(srcPath, listener)) return
        RequestOss.getInstance().getOssEndPoint(context, userId, object : CallbackString {
            override fun onCallback(result: String?) {
                if (TextUtils.isEmpty(result)) {
                    fail(listener, "上传地址未配置")
                    return
                }
                val client = OSSClient(context, result, credentialProvider, conf)
                put(context, client, destPath + fileName, srcPath, fileName, fileType, listener)
            }
        })
    }

    fun startUpload(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        client: OSSClient,
        fileType: Int,
        listener: UploadListener,
        userId: Long
    ) {
        put(context, client, destPath + userId + "_" + fileName, srcPath, fileName, fileType, listener)
    }

    private fun put(
        context: Activity,
        client: OSSClient,
        objectKey: String,
        srcPath: String,
        fileName: String,
        fileType: Int,
        listener: UploadListener
    ) {
        val bucket = DataUtil.getOssBucket(context)
        if (TextUtils.isEmpty(bucket)) {
            fail(listener, "上传空间未配置")
            return
        }
        LogUtil.d(TAG, "upload $srcPath to $bucket/$objectKey")
        val request = PutObjectRequest(bucket, objectKey, srcPath)
        request.setProgressCallback { _, currentSize, totalSize ->
            mainHandler.post { listener.uploadProgress(currentSize, totalSize) }
        }
        client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                LogUtil.d(TAG, "uploaded $objectKey")
                mainHandler.post { listener.uploadSuccess(fileName, fileType) }
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                val reason = serviceException?.rawMessage ?: clientException?.message ?: "上传失败"
                LogUtil.d(TAG, "upload of $objectKey failed: $reason")
                fail(listener, "上传失败")
            }
        })
    }

    private fun checkSource(srcPath: String, listener: UploadListener): Boolean {
        if (TextUtils.isEmpty(srcPath) || !File(srcPath).exists()) {
            fail(listener, "文件不存在")
            return false
        }
        return true
    }

    private fun fail(listener: UploadListener, msg: String) {
        mainHandler.post { listener.uploadFail(msg) }
    }
}
