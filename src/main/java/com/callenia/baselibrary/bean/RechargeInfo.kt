/*
 * Maps a mutable list a of GoodsInfo entries together with a Long b and three Ints c, d and e.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class RechargeInfo(
    @Json(name = "a")
    val a: MutableList<GoodsInfo>,
    @Json(name = "b")
    val b: Long,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Int,
)
