/*
 * Maps one entry of QuickAccostUserManResult's list c: a Long, strings, two Ints and Booleans,
 * under keys a to n without m.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * h to k may be null; n is a var, so it can change after parsing while every other field stays
 * fixed.
 */
data class QuickAccostUserManBean(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: String,
    @Json(name = "c")
    val c: String,
    @Json(name = "d")
    val d: Boolean,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Int,
    @Json(name = "g")
    val g: String,
    @Json(name = "h")
    val h: String?,
    @Json(name = "i")
    val i: String?,
    @Json(name = "j")
    val j: String?,
    @Json(name = "k")
    val k: String?,
    @Json(name = "l")
    val l: String,
    @Json(name = "n")
    var n: Boolean,
)
