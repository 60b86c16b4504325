package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One recharge or VIP product: a its id (sent to pay), c the gold it gives, d its price in yuan,
 * e whether the first-recharge bonus applies, g the bonus gold, i 1 when it is the default
 * choice, k the address of a picture shown instead of the bonus text (empty for none).
 */
data class GoodsInfo(
    @Json(name = "a") val a: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: Boolean,
    @Json(name = "g") val g: Int,
    @Json(name = "i") val i: Int,
    @Json(name = "k") val k: String?
)
