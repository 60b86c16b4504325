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
    val gender: Int,
    @Json(name = "e")
    val age: Int,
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
    /** The tag text the new-people list shows (key p). */
    @Json(name = "p")
    val tagText: String? = null,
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
) {
    // The home lists (Java) read the fields under their reply keys, a to x.
    val a: Long get() = userId
    val b: String get() = nickname
    val c: String get() = avatar
    val d: Int get() = gender
    val e: Int get() = age
    val f: String get() = city
    val g: String get() = bio
    val h: Int get() = vipLevel
    val i: String get() = tag
    val j: Int get() = rank
    val k: Boolean get() = vip
    val l: String get() = mark
    val m: Int get() = score
    val n: String get() = note
    val o: String get() = memo
    val p: String? get() = tagText
    val q: String get() = icon
    val r: String get() = badge
    val s: List<String> get() = tags
    val t: List<DynamicInfo> get() = dynamics
    val u: Int get() = fans
    val v: String get() = region
    val w: Boolean get() = online
    val x: Boolean get() = muted

    // The nearby list reads some of them under these names.
    val nickName: String get() = nickname
    /** The online state text (g). */
    val onlineState: String get() = bio
    /** Whether the user is a quality user (w). */
    val privilege: Boolean get() = online
    /** Whether the user is a super VIP (x). */
    val svip: Boolean get() = muted
}
