/*
 * Maps a Long list c, an Int d, a String e and a mutable Boolean z.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class QuickAccostUserResult(
    @Json(name = "c")
    val c: List<Long>,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: String,
    @Json(name = "z")
    var z: Boolean,
)
