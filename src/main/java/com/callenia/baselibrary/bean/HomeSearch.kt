package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/searchUser: user id, the text searched and the page number.
 */
data class HomeSearch(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Int
)
