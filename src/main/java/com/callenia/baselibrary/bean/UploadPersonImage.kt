package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The request of core/uploadImg: a = the user's id, b = 0 to add the album pictures in c
 * (their file names, ";" between them, as uploaded under img/<a>_<name>), another value to
 * delete them.
 */
data class UploadPersonImage(
    @Json(name = "a")
    val a: Long = 0L,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: String = "",
)
