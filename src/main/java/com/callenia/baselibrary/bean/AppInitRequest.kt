/*
 * Moshi maps one Long and two Strings to JSON keys a, b and c, and all three stay reassignable.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class AppInitRequest(
    @Json(name = "a")
    var a: Long,
    @Json(name = "b")
    var b: String,
    @Json(name = "c")
    var c: String
)
