/*
 * Holds two Long ids and an Int level, which Moshi maps to keys a, b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class OpenGuardRequest(
    @Json(name = "a")
    val firstId: Long,
    @Json(name = "b")
    val secondId: Long,
    @Json(name = "c")
    val level: Int
)
