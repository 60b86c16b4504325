package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A bare status reply (not wrapped in HttpResult): code 0 is success, msg the server's text.
 */
data class refreshHello(
    @Json(name = "code")
    val code: Int,
    @Json(name = "msg")
    val msg: String,
)
