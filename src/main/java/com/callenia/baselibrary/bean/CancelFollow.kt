/*
 * Moshi reads and writes the two Long fields under the short JSON keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class CancelFollow(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long
)
