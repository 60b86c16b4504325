/*
 * Holds a String a and two string lists b and c that may be null.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class PicOrVideoList(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: List<String>?,
    @Json(name = "c")
    val c: List<String>?,
)
