package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * One page of a home tab's user list. Some screens read the values under the names users,
 * totalPage, sayHello, verify, onlineNotify and inviteUrl; those are a, d, e, f, g and h.
 */
data class RespondOnlineUserList(
    //本页用户
    @Json(name = "a")
    val a: List<OnlineUserInfo>,
    //总页数
    @Json(name = "d")
    val d: Int,
    //是否显示问候语
    @Json(name = "e")
    val e: Boolean,
    //是否弹认证弹框
    @Json(name = "f")
    val f: Boolean,
    //是否显示上线通知
    @Json(name = "g")
    val g: Boolean,
    //新朋友邀请链接
    @Json(name = "h")
    val h: String?,
) {
    val users: List<OnlineUserInfo>
        get() = a

    val totalPage: Int
        get() = d

    val sayHello: Boolean
        get() = e

    val verify: Boolean
        get() = f

    val onlineNotify: Boolean
        get() = g

    val inviteUrl: String?
        get() = h
}
