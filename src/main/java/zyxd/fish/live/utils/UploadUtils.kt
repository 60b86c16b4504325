/*
 * Puts a local file into OSS in three stages: checkSource rejects a missing file, RequestOss
 * resolves the endpoint asynchronously, and put builds a PutObjectRequest for the cached bucket
 * and hands it to a new OSSClient. Every client shares the lazily built credentialProvider and
 * conf, so all uploads sign with the same cached-or-fetched temporary credentials and use the same
 * timeouts. Failures found before any network work (no file, no endpoint, no bucket) take the same
 * fail path as SDK failures. Every listener call goes through mainHandler.
 */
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.callenia.baselibrary.bean.OssRespond
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.utils.KBaseAgent
import com.callenia.baselibrary.utils.LogUtil
import java.io.File
import zyxd.fish.live.callback.CallbackString
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.request.RequestOss

/**
 * Uploads files to the app's Alibaba OSS bucket with the OSS SDK. The bucket and endpoint are
 * those the login's configuration gave (DataUtil); the temporary credentials are those of the
 * backend's OSS configuration (core/getOssCfg, kept by DataUtil.cacheConfig), asked again when
 * they are missing or expired. [upload] keeps a file under destPath + userId + "_" + fileName,
 * [upload2] under destPath + fileName. The listener hears the progress, and the plain fileName
 * and fileType on success, on the main thread.
 */
object UploadUtils {

    private const val TAG = "UploadUtils"

    /**
     * Shared by put and fail so that callbacks arriving on the SDK's worker threads reach the
     * listener on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Signs uploads with the backend's temporary credentials; the SDK renews them on expiry. */
    val credentialProvider: OSSCredentialProvider by lazy {
        object : OSSFederationCredentialProvider() {
            /**
             * Uses the cached configuration while it stays usable, and otherwise fetches a new
             * one; a ClientException from fetchConfig leaves this method instead of a token.
             */
            override fun getFederationToken(): OSSFederationToken {
                val context = KBaseAgent.context
                val cached = DataUtil.getOssConfig(context)
                // A cached configuration that expires within five minutes counts as stale, so the
                // SDK isn't handed a token that could lapse during an upload.
                val config = if (cached != null && isUsable(cached)) cached else fetchConfig()
                return OSSFederationToken(
                    config.accessKeyId, config.accessKeySecret, config.securityToken, config.expiration
                )
            }
        }
    }

    /** Asks the backend for the OSS configuration (runs on the SDK's worker thread). */
    private fun fetchConfig(): OssRespond {
        val result = try {
            // blockingFirst waits on the calling thread for the first answer, so this must not run
            // on the main thread.
            RetrofitHelper.service().getOssCfg(Test(CacheData.mUserId)).blockingFirst()
        } catch (e: Exception) {
            // Any failure of the request, whether network or parsing, is turned into the
            // ClientException type the credential provider is allowed to throw.
            throw ClientException("OSS configuration unavailable: " + e.message, e)
        }
        val config = result.data
        // The answer is accepted only with code 0 and all four credential fields present; anything
        // else is refused before it can reach the cache.
        if (result.code != 0 || config == null || !hasCredentials(config)) {
            throw ClientException("OSS configuration refused: " + result.msg)
        }
        // Cached so the next getFederationToken can skip the request while these credentials stay
        // usable.
        DataUtil.cacheConfig(KBaseAgent.context, config)
        return config
    }

    /**
     * True only when all four fields are non-null and non-empty; a single missing field makes the
     * configuration unusable.
     */
    private fun hasCredentials(config: OssRespond): Boolean =
        !config.accessKeyId.isNullOrEmpty() && !config.accessKeySecret.isNullOrEmpty() &&
            !config.securityToken.isNullOrEmpty() && !config.expiration.isNullOrEmpty()

    /** Has credentials that are valid for at least five more minutes. */
    private fun isUsable(config: OssRespond): Boolean {
        if (!hasCredentials(config)) return false
        return try {
            // Expiration is read as a UTC time with a literal Z. One four minutes away leaves
            // 240000 ms, not above 300000, so it is unusable and fetched again; any other format
            // throws ParseException and is also treated as unusable.
            val format = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
            format.timeZone = java.util.TimeZone.getTimeZone("GMT")
            // A null parse result becomes 0, which lies in the past and so counts as expired.
            val expires = format.parse(config.expiration!!)?.time ?: 0L
            expires - System.currentTimeMillis() > 5 * 60 * 1000L
        } catch (e: java.text.ParseException) {
            false
        }
    }

    /**
     * Settings shared by every OSSClient: 15 s connection and socket timeouts, at most 5
     * concurrent requests and 2 retries after an error.
     */
    val conf: ClientConfiguration by lazy {
        ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
    }

    /**
     * Goes on through startUpload, which prefixes the user id: destPath "img/", userId 42 and
     * fileName "a.jpg" give the key "img/42_a.jpg".
     */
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
        RequestOss.getInstance().getOssEndPoint(context, userId, object : CallbackString {
            override fun onCallback(result: String?) {
                // Without an endpoint, no client is built and the upload ends here.
                if (TextUtils.isEmpty(result)) {
                    fail(listener, "上传地址未配置")
                    return
                }
                // A new client is built for each upload, on whatever endpoint this lookup
                // returned.
                val client = OSSClient(context, result, credentialProvider, conf)
                startUpload(context, destPath, fileName, srcPath, client, fileType, listener, userId)
            }
        })
    }

    /**
     * Same flow as upload, but the key has no user id: "img/" and "a.jpg" give "img/a.jpg", so two
     * uploads with the same name use the same key.
     */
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

    /**
     * Skips checkSource and the endpoint lookup, so a direct caller must supply an existing file
     * and a ready client.
     */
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
        // The bucket is read on each put; an empty one fails before any request is made.
        val bucket = DataUtil.getOssBucket(context)
        if (TextUtils.isEmpty(bucket)) {
            fail(listener, "上传空间未配置")
            return
        }
        LogUtil.d(TAG, "upload $srcPath to $bucket/$objectKey")
        val request = PutObjectRequest(bucket, objectKey, srcPath)
        // The SDK reports progress from its own thread, and each report is posted separately, so
        // one upload can queue many main-thread calls.
        request.setProgressCallback { _, currentSize, totalSize ->
            mainHandler.post { listener.uploadProgress(currentSize, totalSize) }
        }
        // Returns at once; the SDK later calls exactly one of onSuccess or onFailure.
        client.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                LogUtil.d(TAG, "uploaded $objectKey")
                // The listener gets the caller's plain fileName, not the object key, so a caller
                // that needs the key must rebuild it.
                mainHandler.post { listener.uploadSuccess(fileName, fileType) }
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // The service's raw message is preferred, then the client error; the reason is
                // only logged, and the listener always gets the same fixed message.
                val reason = serviceException?.rawMessage ?: clientException?.message ?: "上传失败"
                LogUtil.d(TAG, "upload of $objectKey failed: $reason")
                fail(listener, "上传失败")
            }
        })
    }

    private fun checkSource(srcPath: String, listener: UploadListener): Boolean {
        // Even a rejected source is reported by a post, so the listener hears of it only after
        // upload has returned.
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
