package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The reply of core/getOssCfg, handed to DataUtil.cacheConfig: the temporary (STS) credentials
 * that uploads to OSS sign with, when they expire (GMT, e.g. "2026-12-17T10:00:00Z"), and the
 * bucket and endpoint when the server names them. UploadUtils' credential provider reads them.
 */
data class OssRespond(
    @Json(name = "accessKeyId")
    val accessKeyId: String?,
    @Json(name = "accessKeySecret")
    val accessKeySecret: String?,
    @Json(name = "securityToken")
    val securityToken: String?,
    @Json(name = "expiration")
    val expiration: String?,
    @Json(name = "bucket")
    val bucket: String?,
    @Json(name = "endpoint")
    val endpoint: String?,
)
