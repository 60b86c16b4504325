/*
 * Holds two Long ids and an Int mode, which Moshi maps to keys a, b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class NoticeAuthRequest(
    @Json(name = "a")
    val firstId: Long,
    @Json(name = "b")
    val secondId: Long,
    @Json(name = "c")
    val mode: Int
)
