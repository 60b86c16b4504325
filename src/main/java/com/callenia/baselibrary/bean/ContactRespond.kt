package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/viewContactDetails: the phone (or QQ) and the WeChat contact.
 */
data class ContactRespond(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String
)
