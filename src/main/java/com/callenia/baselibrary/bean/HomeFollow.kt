package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Paged list request of a user: user id and page number (visitors, call records, follows).
 */
data class HomeFollow(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int
)
