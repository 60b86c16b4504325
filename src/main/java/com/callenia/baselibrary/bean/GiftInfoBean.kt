package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A received gift message as AppUtils.parseGift and AppUtil.parseGift fill it in: the outer
 * message type and the gift's fields (see [GiftMsg]). groupId holds the gift type too.
 */
data class GiftInfoBean(
    @Json(name = "type") var type: Int = 0,
    @Json(name = "aimsName") var aimsName: String = "",
    @Json(name = "giftId") var giftId: Int = 0,
    @Json(name = "giftName") var giftName: String = "",
    @Json(name = "giftNum") var giftNum: Int = 0,
    @Json(name = "giftPrice") var giftPrice: Int = 0,
    @Json(name = "giftUrl") var giftUrl: String = "",
    @Json(name = "groupId") var groupId: Int = 0,
    @Json(name = "key") var key: String = "",
    @Json(name = "senderId") var senderId: String = "",
    @Json(name = "senderLog") var senderLog: String = "",
    @Json(name = "senderName") var senderName: String = "",
    @Json(name = "sendtype") var sendtype: Int = 0,
    @Json(name = "userAvatarLv") var userAvatarLv: Int = 0,
    @Json(name = "userId") var userId: String = "",
    @Json(name = "userInLiveType") var userInLiveType: Int = 0,
    @Json(name = "userLv") var userLv: Int = 0,
    @Json(name = "giftType") var giftType: Int = 0
)
