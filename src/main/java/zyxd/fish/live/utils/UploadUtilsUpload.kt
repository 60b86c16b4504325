/*
 * Uploads a file to OSS in two steps. It first asks RequestOss for the endpoint for userId. It
 * then builds an OSSClient for that endpoint with UploadUtils' shared credential provider and
 * configuration, and hands everything to UploadUtils.startUpload.
 */
package zyxd.fish.live.utils

import android.app.Activity

import com.alibaba.sdk.android.oss.OSSClient
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import zyxd.fish.live.callback.CallbackString
import zyxd.fish.live.request.RequestOss

/**
 * 上传文件，oss服务器地址需要请求
 * @param context Activity
 * @param destPath String
 * @param fileName String
 * @param srcPath String
 * @param fileType Int
 * @param listener UploadListener
 * @param userId Long
 */
fun upload(
    context: Activity,
    destPath: String,
    fileName: String,
    srcPath: String,
    fileType: Int,
    listener: UploadListener,
    userId: Long
) {
    GlobalScope.launch {
        RequestOss.getInstance().getOssEndPoint(context, userId,object :CallbackString{
            override fun onCallback(result: String?) {
                // A null or empty endpoint ends the flow here: no client is created and listener
                // is never called, so a caller waiting on it gets no answer.
                if (!AppUtils.isEmpty(result)) {
                    // A new client is built on every call, pointing at the endpoint just returned.
                    val client = OSSClient(context, result, UploadUtils.credentialProvider, UploadUtils.conf)
                    LogUtil.logLogic("当前上传的图片的路径 上传成功：$result")
                    UploadUtils.startUpload(
                        context,
                        destPath,
                        fileName,
                        srcPath,
                        client,
                        fileType,
                        listener,
                        userId
                    )
                }
            }

        })
    }
}
