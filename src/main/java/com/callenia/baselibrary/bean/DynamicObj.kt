package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * The latest dynamic of the user chatted with, shown once as a card in the chat: its id, text,
 * picture path and date.
 */
data class DynamicObj(
    @Json(name = "a") val a: String,
    @Json(name = "b") val b: String,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: String
)
