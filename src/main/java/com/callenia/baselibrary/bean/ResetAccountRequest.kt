/*
 * Moshi body with a user id under key a and a logout reason text.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class ResetAccountRequest(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "logoutReason")
    val logoutReason: String
)
