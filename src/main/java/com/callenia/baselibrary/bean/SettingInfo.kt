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
    /** Set by the page once a phone has been bound elsewhere; not part of the reply. */
    @Transient
    private var bindStatusSet: Int? = null

    /** 1 when a phone is bound (f holds its number, or the page marked it bound), else 0. */
    var bindStatus: Int
        get() = bindStatusSet ?: if (themeName.isNotEmpty()) 1 else 0
        set(value) {
            bindStatusSet = value
        }
}
