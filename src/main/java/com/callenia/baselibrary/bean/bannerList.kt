package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/bannerList: the banners of each place that shows them. a the dynamics pages,
 * b the message list, c the chat page's activity strip, d the home page's activity picture,
 * e the activity dialog, f the find and new-people tabs, banners the city tab. A place without
 * banners has null or an empty list.
 */
data class bannerList(
    @Json(name = "a") val a: List<banner>?,
    @Json(name = "b") val b: List<banner>?,
    @Json(name = "c") val c: List<banner>?,
    @Json(name = "d") val d: List<banner>?,
    @Json(name = "e") val e: List<banner>?,
    @Json(name = "f") val f: List<banner>?,
    @Json(name = "banners") val banners: List<banner>?
)
