package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/bindAccount: user id, account type (1 is a phone number), the number, the
 * verification code and two further strings that the phone binding leaves empty.
 */
data class BindAccount(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String,
    @Json(name = "e") val e: String,
    @Json(name = "f") val f: String
)
