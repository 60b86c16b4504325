package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of core/userInfoEditCfg: what the profile editor offers. a emotional state, b height,
 * c weight, d monthly income, e education, f character tags, g hobby tags, h figure, i charm
 * part, and j to p the reward texts shown next to the items (empty where none).
 */
data class EditUserDetailInfo(
    @Json(name = "a") val a: EditInfoThree,
    @Json(name = "b") val b: EditInfoTwo,
    @Json(name = "c") val c: EditInfoTwo,
    @Json(name = "d") val d: EditInfoThree,
    @Json(name = "e") val e: EditInfoThree,
    @Json(name = "f") val f: List<EditInfoOne>,
    @Json(name = "g") val g: List<EditInfoOne>,
    @Json(name = "h") val h: EditInfoThree,
    @Json(name = "i") val i: EditInfoThree,
    @Json(name = "j") val j: String?,
    @Json(name = "k") val k: String?,
    @Json(name = "l") val l: String?,
    @Json(name = "m") val m: String?,
    @Json(name = "n") val n: String?,
    @Json(name = "o") val o: String?,
    @Json(name = "p") val p: String?
)
