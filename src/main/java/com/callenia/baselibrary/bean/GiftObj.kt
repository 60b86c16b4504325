package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One reward of the new user's gift pack: its picture, description, name, and the reward as
 * "type:amount" (1, 3 and 5 gold, 4 diamonds, 6 VIP days).
 */
data class GiftObj(
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "desc") val desc: String,
    @Json(name = "giftName") val giftName: String,
    @Json(name = "reward") val reward: String
)
