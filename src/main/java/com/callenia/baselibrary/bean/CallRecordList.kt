/*
 * Moshi maps a list of CallRecord and two Ints under the JSON keys a, b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class CallRecordList(
    @Json(name = "a") val a: List<CallRecord>,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: Int
)
