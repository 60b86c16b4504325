package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The reply of login/genName: a = the generated nickname (read by RequestNickName).
 */
data class NickNameResp(
    @Json(name = "a")
    val a: String?,
)
