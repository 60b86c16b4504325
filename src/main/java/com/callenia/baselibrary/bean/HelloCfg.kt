package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One step of the automatic greeting (or video effect) schedule: a the wait as "min-max" seconds,
 * then the two values that the refresh request for this step carries.
 */
data class HelloCfg<T>(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int
)
