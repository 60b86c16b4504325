package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Reply of login/genTLSSig: the IM user signature.
 */
data class ImSig(
    @Json(name = "a") val a: String
)
