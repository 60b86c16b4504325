package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One character or hobby tag that may be chosen: its id and its name.
 */
data class EditInfoOne(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String
)
