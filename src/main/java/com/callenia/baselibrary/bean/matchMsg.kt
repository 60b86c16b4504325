package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A quick-match message, read with Gson from an event's text.
 */
data class matchMsg(
    @Json(name = "type")
    val type: Int,
    @Json(name = "price")
    val price: Int,
)
