/*
 * Matches HttpResult's shape, but code, msg, tipsMsg and msgCode are all nullable Kotlin types
 * here.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class HttpResult2<T> (
    @Json(name = "data") var data : T,
    @Json(name = "code") var code :Int? ,
    @Json(name = "msg") var msg :String? ,
    @Json(name = "tipsMsg") var tipsMsg :String?,
    @Json(name = "msgCode") var msgCode :Int?
)
