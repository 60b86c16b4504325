/*
 * Moshi-mapped gift-send request: JSON keys a to d carry gift, receivers, room and count.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class SendGift(
    @Json(name = "a")
    val giftId: Long,
    @Json(name = "b")
    val receiverIds: List<String>,
    @Json(name = "c")
    val roomId: Long,
    @Json(name = "d")
    val count: Int,
)
