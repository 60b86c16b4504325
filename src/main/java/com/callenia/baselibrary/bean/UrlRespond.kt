/*
 * Maps ten keys, a to k without c: the Ints a and g and eight strings.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * b is the only field that may be null.
 */
data class UrlRespond(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: String?,
    @Json(name = "d")
    val d: String,
    @Json(name = "e")
    val e: String,
    @Json(name = "f")
    val f: String,
    @Json(name = "g")
    val g: Int,
    @Json(name = "h")
    val h: String,
    @Json(name = "i")
    val i: String,
    @Json(name = "j")
    val j: String,
    @Json(name = "k")
    val k: String,
)
