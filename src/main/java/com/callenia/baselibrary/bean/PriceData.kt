/*
 * Holds three Int values a, b and c; VideoConfigInfo keeps lists of these.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class PriceData(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: Int,
)
