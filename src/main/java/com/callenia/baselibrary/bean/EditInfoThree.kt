package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A list of choices joined by "#", and the choice currently made.
 */
data class EditInfoThree(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String
)
