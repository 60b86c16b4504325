package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Where a secretary message leads: type 1 opens jumpUrl, type 2 opens the page named by jumPage
 * for userId.
 */
data class SecretaryJumInfo(
    @Json(name = "type")
    val type: Int,
    @Json(name = "jumpUrl")
    val jumpUrl: String?,
    @Json(name = "jumPage")
    val jumPage: String?,
    @Json(name = "userId")
    val userId: Long,
)
