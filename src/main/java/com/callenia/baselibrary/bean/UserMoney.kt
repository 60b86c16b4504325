/*
 * Maps nine keys, a to k without b and h: Longs a and g, Ints c, d, e and k, and Booleans f, i and
 * j.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class UserMoney(
    @Json(name = "a")
    val a: Long,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Boolean,
    @Json(name = "g")
    val g: Long,
    @Json(name = "i")
    val i: Boolean,
    @Json(name = "j")
    val j: Boolean,
    @Json(name = "k")
    val k: Int,
)
