package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * quota and enabled are read from keys "a" and "b", not their property names, and every field
 * stays mutable after parsing.
 */
data class GuardInfo(
    @Json(name = "guardPayItem")
    var guardPayItem: MutableList<String>,
    @Json(name = "payDesc")
    var payDesc: String,
    @Json(name = "bottomDesc")
    var bottomDesc: String,
    @Json(name = "guard")
    var guard: Int,
    @Json(name = "icon")
    var icon: String,
    @Json(name = "name")
    var name: String,
    @Json(name = "a")
    var quota: Int,
    @Json(name = "b")
    var enabled: Boolean,
) {
    // Read under their reply keys: a the days guarded so far, b whether to ask before guarding
    // again.
    val a: Int get() = quota
    val b: Boolean get() = enabled
}
