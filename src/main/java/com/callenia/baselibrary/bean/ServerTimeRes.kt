package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 *  server time
 */
data class ServerTimeRes(
    @Json(name = "a")
    val serverTime: Long
)
