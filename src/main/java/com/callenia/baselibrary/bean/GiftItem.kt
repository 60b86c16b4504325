package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A gift as the call screens' gift panel shows it: its place in the list (rank), the place of the
 * gift chosen (isSelect, kept in the first item), then the gift's fields as in [Gift].
 */
data class GiftItem(
    @Json(name = "rank") val rank: Int,
    @Json(name = "isSelect") var isSelect: Int,
    @Json(name = "a") val a: Int,
    @Json(name = "c") val c: String,
    @Json(name = "b") val b: String,
    @Json(name = "e") val e: Int,
    @Json(name = "f") val f: String,
    @Json(name = "g") val g: String,
    @Json(name = "h") val h: String?
)
