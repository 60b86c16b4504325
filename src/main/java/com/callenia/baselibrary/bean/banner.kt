package com.callenia.baselibrary.bean

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * One banner or activity picture: the picture's address, the page a tap opens (empty for none),
 * that page's title, and when the picture expires. Serializable, as CacheData keeps a list of
 * them under one preference key.
 */
data class banner(
    @Json(name = "img") val img: String,
    @Json(name = "url") val url: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "expireTime") val expireTime: String?
) : Serializable
