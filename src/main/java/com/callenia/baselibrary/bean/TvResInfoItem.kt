package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One floating-screen notice. hasShow is kept on this side only: it is set once the notice has
 * been shown.
 */
data class TvResInfoItem(
    @Json(name = "s1")
    val s1: String,
    @Json(name = "s2")
    val s2: String,
    @Json(name = "s3")
    val s3: String,
    @Json(name = "s4")
    val s4: String,
    @Json(name = "subtitle")
    val subtitle: String,
    @Json(name = "type")
    val type: Int,
    @Json(name = "icon1")
    val icon1: String,
    @Json(name = "icon2")
    val icon2: String,
    @Json(name = "url")
    val url: String?,
    @Json(name = "hasShow")
    var hasShow: Boolean = false,
)
