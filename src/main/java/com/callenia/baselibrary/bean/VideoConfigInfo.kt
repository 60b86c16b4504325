/*
 * Maps twelve keys, c to o without j: four PriceData lists c, d, h and k, six Ints and the Longs g
 * and m.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * None of the four lists may be null; each holds PriceData rows of three Ints.
 */
data class VideoConfigInfo(
    @Json(name = "c")
    val c: List<PriceData>,
    @Json(name = "d")
    val d: List<PriceData>,
    @Json(name = "e")
    val e: Int,
    @Json(name = "f")
    val f: Int,
    @Json(name = "g")
    val g: Long,
    @Json(name = "h")
    val h: List<PriceData>,
    @Json(name = "i")
    val i: Int,
    @Json(name = "k")
    val k: List<PriceData>,
    @Json(name = "l")
    val l: Int,
    @Json(name = "m")
    val m: Long,
    @Json(name = "n")
    val n: Int,
    @Json(name = "o")
    val o: Int,
)
