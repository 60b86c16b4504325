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
    // The account screens read key d as the phone bind status (1 bound, set to 1 after a bind),
    // f as the phone and g as the phone shown on the change-phone page.
    var bindStatus: Int
        get() = fontSize
        set(value) {
            fontSize = value
        }

    val phone: String
        get() = f

    val f: String
        get() = themeName

    val g: String
        get() = language
}
