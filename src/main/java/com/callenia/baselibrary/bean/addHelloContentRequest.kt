package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of im/addHelloContent: user id, content type (2 text, 1 voice), the text or the voice
 * file's key, and the voice length in seconds (0 for text).
 */
data class addHelloContentRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int
)
