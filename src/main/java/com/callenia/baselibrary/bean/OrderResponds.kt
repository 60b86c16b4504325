/*
 * Maps a JSON object in which c, typed Any?, stays raw JSON (map, list, string, number or boolean)
 * or null.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class OrderResponds(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Long,
    @Json(name = "c")
    val c: Any?,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Boolean,
)
