/*
 * Moshi-mapped pair of an Int and a String under JSON keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class startmatch(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: String,
)
