package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class UploadPersonImage(
    @Json(name = "b")
    val b: Int,
)
