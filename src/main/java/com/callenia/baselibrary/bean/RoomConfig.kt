/*
 * Maps twelve keys, a to m without h, into Ints, strings, a Boolean and the two Longs i and l.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * k is the only nullable field; every field is a val, so a changed value needs copy().
 */
data class RoomConfig(
    @Json(name = "a")
    val a: Int,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Int,
    @Json(name = "g")
    val g: Boolean,
    @Json(name = "i")
    val i: Long,
    @Json(name = "j")
    val j: String,
    @Json(name = "k")
    val k: String?,
    @Json(name = "l")
    val l: Long,
    @Json(name = "m")
    val m: Int,
)
