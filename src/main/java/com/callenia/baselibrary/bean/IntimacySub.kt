package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One intimacy level: a its order, b its name, c the intimacy it starts at, d what it unlocks
 * as "key#text" entries joined by "@".
 */
data class IntimacySub(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: Long,
    @Json(name = "d") val d: String?
)
