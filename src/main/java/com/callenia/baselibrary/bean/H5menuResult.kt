package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Body that carries only the user's id (H5 menu, check-in, sign-in, auth and certification
 * requests).
 */
data class H5menuResult(
    @Json(name = "a") val a: Long
)
