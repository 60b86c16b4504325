/*
 * Maps eight keys, a to i without c: three Ints b, e and g and five non-null strings.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class UserAuthInfoRespond(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: Int,
    @Json(name = "d")
    val d: String,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: String,
    @Json(name = "g")
    val g: Int,
    @Json(name = "h")
    val h: String,
    @Json(name = "i")
    val i: String,
)
