package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/itemList: the gifts, and the user's gold balance.
 */
data class GiftList(
    @Json(name = "a") val a: List<Gift>,
    @Json(name = "b") val b: Long
)
