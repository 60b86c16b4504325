package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A number range to pick from (height in cm, weight in kg): lowest value, highest value, step,
 * and the value currently chosen.
 */
data class EditInfoTwo(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int,
    @Json(name = "d") val d: Int
)
