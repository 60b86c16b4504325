package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One user found by a search: a id, b nickname, c avatar, e gender (0 woman, 1 man).
 */
data class HomeSearchItem(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "e") val e: Int
)
