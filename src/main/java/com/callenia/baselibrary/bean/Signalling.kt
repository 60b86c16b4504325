/*
 * Maps the snake_case key call_type to an Int of the same name.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Signalling(
    @Json(name = "call_type")
    val call_type: Int,
)
