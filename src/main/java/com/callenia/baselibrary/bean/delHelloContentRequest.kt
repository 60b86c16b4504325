package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of im/delHelloContent and core/uploadVoiceSign: user id, the content (for a voice sign,
 * the uploaded file's key) and its length in seconds.
 */
data class delHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int
)
