/*
 * Wraps one JSON list a of Long values.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class NextUserList(
    @Json(name = "a")
    val a: List<Long>,
)
