package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only d and e are var, so they can change after decoding; the rest can't.
 */
data class ChatUpUser2(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") var d: String,
    @Json(name = "e") var e: Int
)
