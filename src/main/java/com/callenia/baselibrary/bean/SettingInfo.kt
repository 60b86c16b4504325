package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Keys a to g must match the payload; only the first four fields are reassignable.
 */
data class SettingInfo(
    @Json(name = "a")
    var soundEnabled: Int,
    @Json(name = "b")
    var vibrateEnabled: Int,
    @Json(name = "c")
    var notifyLevel: Int,
    @Json(name = "d")
    var fontSize: Int,

    @Json(name = "e")
    val versionCode: Int,
    @Json(name = "f")
    val themeName: String,
    @Json(name = "g")
    val language: String
) {
    // The account pages read these under their reply keys: f is the bound phone number.
    val f: String get() = themeName
    val g: String get() = language
    val phone: String get() = themeName
    /**
     * 1 when a phone is bound (f holds its number), else 0. The account page sets it to 1 once it
     * has bound a phone; it is not part of the reply.
     */
    @Transient
    var bindStatus: Int = if (themeName.isNotEmpty()) 1 else 0
}
