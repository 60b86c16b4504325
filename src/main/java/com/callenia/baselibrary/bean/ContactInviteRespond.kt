package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/askContactDetails: the contact state, and the price in gold to view it.
 */
data class ContactInviteRespond(
    @Json(name = "a") val a: Int,
    @Json(name = "b") val b: Int
)
