package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class LiveAct(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Long,
    @Json(name = "c")
    val c: Long,
    @Json(name = "d")
    val d: Int,
    @Json(name = "e")
    val e: Long,
    @Json(name = "f")
    val f: Long,
    @Json(name = "g")
    val g: Long,
    @Json(name = "h")
    val h: Long,
    @Json(name = "i")
    val i: Long,
    @Json(name = "guardInfo")
    val guardInfo: GuardInfo,
    @Json(name = "guardLogo")
    val guardLogo: Boolean,
    @Json(name = "isChat")
    var isChat: Boolean,
    @Json(name = "j")
    var j: Long,
    @Json(name = "k")
    var k: Int,
    @Json(name = "l")
    var l: String,
    // The intimacy after this message, which the sender passes on as the message's cloud custom
    // data (IMNSendMsgText, IMNSendMsgImage).
    @Json(name = "startTime")
    var startTime: Long = 0
) {
    // The reward dialog reads the reward under these names: k the amount, l the title.
    val rewardAmount: Int get() = k
    val title: String get() = l
}
