/*
 * Request body; Moshi writes its three values under keys a, b, c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class MyDressEditRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String
)
