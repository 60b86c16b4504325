/*
 * Holds one system message parsed by Moshi; fields bind by property name, except timeStamp and
 * idMap, whose JSON keys end in a space.
 */
package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

/**
 * Only the var fields, such as idMap, unReadState and the intimacy values, can be changed after
 * parsing.
 */
data class SystemMsg(
	val msgType: Int,
	val content: String,
	val time: Int,
	val income: Int,
	val msgTime: String,
	val title: String,
	val url: String,
	val webUrl: String,
	val hightlight: String,
	@Json(name = "timeStamp ")
	val timeStamp: Long,

	@Json(name = "idMap ")
	var idMap: HashMap<String, Long>,

	val typeV2: Int,
	//亲密度升级的时候，给对象也发送一条亲密度升级的系统消息
	var intimacyRaiseUserId: Long,
	//亲密度增加后的level
	var intimacyLevel: Int,
	var unReadState: Int,
	var toUserId: Long,
	var highlight2: String,
)
