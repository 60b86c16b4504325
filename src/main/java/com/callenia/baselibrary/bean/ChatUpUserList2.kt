package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class ChatUpUserList2(
    @Json(name = "a") val a: List<ChatUpUser2>,
    @Json(name = "b") val b: Int,
    @Json(name = "c") val c: String,
    @Json(name = "d") val d: Int
) {
    // The today's-fate dialog reads these under their names, in the reply's order: a the users,
    // b how many more times the dialog shows, c the notice shown when no free greetings are left,
    // d the free greetings left.
    val list: List<ChatUpUser2> get() = a
    val total: Int get() = b
    val tips: String get() = c
    val page: Int get() = d
}
