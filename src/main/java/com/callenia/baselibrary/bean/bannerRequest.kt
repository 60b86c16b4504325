package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * User id and channel (the package name): banner list, WeChat author and week call detail.
 */
data class bannerRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String
)
