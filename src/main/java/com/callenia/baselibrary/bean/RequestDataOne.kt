/*
 * Moshi body sending a uid and a page size under keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class RequestDataOne(
    @Json(name = "a")
    val uid: Long,
    @Json(name = "b")
    val pageSize: Int
)
