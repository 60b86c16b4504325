/*
 * Maps an Int a and two strings b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class VersionInfo(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: String,
)
