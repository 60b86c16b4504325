/*
 * Moshi maps anchorId and guardType to the JSON keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class GuardRequest(
    @Json(name = "a")
    val anchorId:Long,
    @Json(name = "b")
    val guardType:Int,
)
