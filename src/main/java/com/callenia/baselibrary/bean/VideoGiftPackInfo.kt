/*
 * Pairs a Boolean a with a mutable list c of GiftObj entries; TaskResponds holds it under d.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class VideoGiftPackInfo(
    @Json(name = "a")
    val a: Boolean,
    @Json(name = "c")
    val c: MutableList<GiftObj>,
)
