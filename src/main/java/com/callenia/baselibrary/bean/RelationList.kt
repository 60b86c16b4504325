package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One page of a relation list: a holds the rows, c the page returned and d the page count. Some
 * screens read these under the names list, page, total and totalPage; those are the same values.
 */
data class RelationList(
    @Json(name = "a")
    val a: List<Relation>,
    @Json(name = "c")
    val c: Int,
    @Json(name = "d")
    val d: Int,
) {
    val list: List<Relation>
        get() = a

    val page: Int
        get() = c

    val total: Int
        get() = d

    val totalPage: Int
        get() = d
}
