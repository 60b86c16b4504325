package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class AppInitResult(
    @Json(name = "a")
    var a: Boolean,

) {
    /** Whether the feature is on (a). */
    val enabled: Boolean get() = a
}
