package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * A text message of a call's message list, wrapped in a Msg of type 1: sender id, receiver id,
 * sender's name and avatar, the text, the sender's role in the room, the sender's level and
 * avatar level, the message kind and whether it is a system message (0 for a user's text).
 */
data class GroupMsg(
    @Json(name = "senderId") val senderId: String,
    @Json(name = "userId") val userId: String?,
    @Json(name = "nick") val nick: String,
    @Json(name = "senderLog") val senderLog: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "userInLiveType") val userInLiveType: Int,
    @Json(name = "userLv") val userLv: Int,
    @Json(name = "userAvatarLv") val userAvatarLv: Int,
    @Json(name = "msgtype") val msgtype: Int,
    @Json(name = "isxtmessge") val isxtmessge: Int
)
