/*
 * Wraps one Long, which Moshi maps to the JSON key a.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class MyInfo(
    @Json(name = "a")
    val value: Long
)
