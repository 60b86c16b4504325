package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Both fields are nullable and mutable, so callers must handle null.
 */
data class ModifyUserInfoRes(
        @Json(name ="a") var  a: Int?,
        @Json(name ="b") var  b: String?,
)
