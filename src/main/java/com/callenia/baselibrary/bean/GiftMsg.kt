package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The gift message sent to the other user (written and read with Gson, inside a Msg of type 3).
 * Its keys are those that AppUtils.parseGift and AppUtil.parseGift read: giftNum the count,
 * senderId, senderLog (avatar) and senderName the sender, userId the receiver, giftType (2 an
 * SVGA animation), giftUrl the address that the id and an extension are appended to, key the
 * gift's image version, giftPrice the gold spent, aimsName the receiver's name.
 */
data class GiftMsg(
    @Json(name = "giftId") val giftId: Int,
    @Json(name = "giftName") val giftName: String,
    @Json(name = "giftNum") val giftNum: Int,
    @Json(name = "senderId") val senderId: String,
    @Json(name = "senderLog") val senderLog: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "roomId") val roomId: String,
    @Json(name = "senderName") val senderName: String,
    @Json(name = "giftType") val giftType: Int,
    @Json(name = "giftUrl") val giftUrl: String,
    @Json(name = "userLv") val userLv: Int,
    @Json(name = "userAvatarLv") val userAvatarLv: Int,
    @Json(name = "key") val key: String,
    @Json(name = "special") val special: Int,
    @Json(name = "sendtype") val sendtype: Int,
    @Json(name = "giftPrice") val giftPrice: String,
    @Json(name = "aimsName") val aimsName: String?
)
