/*
 * Wraps a list a of TvResInfoItem notices that may be null rather than empty.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class TvResInfo(
    @Json(name = "a")
    val a: List<TvResInfoItem>?,
)
