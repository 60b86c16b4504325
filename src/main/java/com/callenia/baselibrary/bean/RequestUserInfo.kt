package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

//用户信息请求
data class RequestUserInfo(
    @Json(name = "a")
    val userId: Long,
    @Json(name = "b")
    val sessionId: Long
)
