package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * WeChat pay parameters, read with Gson from the order's c value.
 */
data class WxPayInfo(
    @Json(name = "partnerid")
    val partnerid: String,
    @Json(name = "prepayid")
    val prepayid: String,
    @Json(name = "noncestr")
    val noncestr: String,
    @Json(name = "timestamp")
    val timestamp: String,
    @Json(name = "sign")
    val sign: String,
)
