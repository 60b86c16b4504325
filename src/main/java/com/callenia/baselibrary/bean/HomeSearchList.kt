package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/searchUser: the users found on this page (a) and the number of pages (c).
 */
data class HomeSearchList(
    @Json(name = "a") val a: List<HomeSearchItem>,
    @Json(name = "c") val c: Int
)
