package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body of core/askContactDetails: the friend asked, the user asking and the kind of contact.
 */
data class ContactInviteRequest(
    @Json(name = "a") val a: Long,
    @Json(name = "b") val b: Long,
    @Json(name = "c") val c: Int
)
