package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/setContactDetails: user id, phone number and verification code, and the WeChat id
 * (d) that SetWeChatIDActivity sets; a part left empty is left as it is.
 */
data class ChangeContactData(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String = ""
)
