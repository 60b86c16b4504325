package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class AppInitResult(
    @Json(name = "a")
    var a: Boolean,

)
