/*
 * Carries a payload of type T with the code and messages sent beside it.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only tipsMsg is nullable, and data can be null only when T is a nullable type.
 */
data class HttpResult<T> (

    @Json(name = "data")var data : T,
    @Json(name = "code")var code :Int ,
    @Json(name = "msg")var msg :String ,
    @Json(name = "tipsMsg")var tipsMsg :String?,
    @Json(name = "msgCode")var msgCode :Int

)
