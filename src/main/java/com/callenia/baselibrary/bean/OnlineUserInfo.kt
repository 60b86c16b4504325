package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Most keys here are single letters, but province, accost and isHaveGold use their own property
 * names, so renaming those three changes the JSON. remark, note, memo and accost are var and can
 * be reassigned after parsing.
 */
data class OnlineUserInfo(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "b")
    val nickname: String,
    @Json(name = "c")
    val avatar: String,
    @Json(name = "d")
    val age: Int,
    @Json(name = "e")
    val gender: Int,
    @Json(name = "f")
    val city: String,
    @Json(name = "g")
    val bio: String,
    @Json(name = "h")
    val vipLevel: Int,
    @Json(name = "i")
    val tag: String,
    @Json(name = "j")
    val rank: Int,
    @Json(name = "k")
    val vip: Boolean,
    @Json(name = "l")
    val mark: String,
    @Json(name = "m")
    val score: Int,
    @Json(name = "m")
    var remark: String,
    @Json(name = "n")
    var note: String,
    @Json(name = "o")
    var memo: String,
    @Json(name = "q")
    val icon: String,
    @Json(name = "r")
    val badge: String,
    @Json(name = "s")
    val tags: List<String>,
    @Json(name = "t")
    val dynamics: List<DynamicInfo>,
    @Json(name = "u")
    val fans: Int,
    @Json(name = "v")
    val region: String,
    @Json(name = "w")
    val online: Boolean,
    @Json(name = "x")
    val muted: Boolean,
    @Json(name = "province")
    val province: String,
    @Json(name = "accost")
    var accost: Boolean,
    @Json(name = "isHaveGold")
    val isHaveGold: Boolean,
)
