package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A call signal as the IM SDK stores it; data holds the Signalling as JSON text.
 */
data class signallingBean(
    @Json(name = "data")
    val data: String,
)
