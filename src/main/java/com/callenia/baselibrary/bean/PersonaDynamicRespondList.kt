/*
 * Wraps a list a of PersonaDynamicRespond entries, plus two Ints b and c.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class PersonaDynamicRespondList(
    @Json(name = "a")
    val a: List<PersonaDynamicRespond>,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    val c: Int,
)
