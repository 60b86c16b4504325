package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A privilege tile on the VIP pages: a is the title, b the line under it and c the icon's
 * resource id. The app builds these itself.
 */
data class VipTag(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: Int,
)
