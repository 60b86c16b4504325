/*
 * Moshi body carrying an account and a user id under keys a and b.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class Request(
    @Json(name = "a")
    val account: String,
    @Json(name = "b")
    val userId: Long
)
