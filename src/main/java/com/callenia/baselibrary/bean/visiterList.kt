package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The reply of core/visiterList: one page of the users who looked at this user's page (a, newest
 * first), the page returned (b) and the page count (c).
 */
data class visiterList(
    @Json(name = "a") val a: List<visiter> = emptyList(),
    @Json(name = "b") val b: Int = 1,
    @Json(name = "c") val c: Int = 1
)
