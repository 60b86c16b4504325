/*
 * Maps fourteen keys, a to o without g: five strings, six Ints, a Boolean and the two Longs i and
 * n.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Shares most keys with RoomConfig but not every type: l and m are strings here, while RoomConfig
 * holds a Long l and an Int m.
 */
data class RoomSig(
    @Json(name = "a")
    val a: String,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Int,
    @Json(name = "h")
    val h: Boolean,
    @Json(name = "i")
    val i: Long,
    @Json(name = "j")
    val j: String,
    @Json(name = "k")
    val k: String?,
    @Json(name = "l")
    val l: String?,
    @Json(name = "m")
    val m: String,
    @Json(name = "n")
    val n: Long,
    @Json(name = "o")
    val o: Int,
)
