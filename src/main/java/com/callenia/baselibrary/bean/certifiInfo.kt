package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/certifiInfo: a the bound phone number, b the real-name check's state, c the video
 * check's state, d and e why each was refused.
 */
data class certifiInfo(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String
)
