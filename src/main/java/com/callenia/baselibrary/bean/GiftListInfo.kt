package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/itemListV2: the user's gold balance and the gifts of the chat's gift panel in
 * three groups (one page row each).
 */
data class GiftListInfo(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: List<Gift>?,
    @Json(name = "c") val c: List<Gift>?,
    @Json(name = "d") val d: List<Gift>?
)
