package com.callenia.baselibrary.bean

import com.squareup.moshi.Json

data class TaskInfo(
    //任务id
    @Json(name = "a")
    val taskId: Int,
    //任务名称
    @Json(name = "b")
    val taskName: String,
    //任务描述
    @Json(name = "c")
    val taskDesc: String,
    //任务图标
    @Json(name = "d")
    val taskIcon: String,
    //任务状态
    @Json(name = "e")
    val taskStatus: Int,
    //任务进度
    @Json(name = "f")
    val taskProgress: Int,
    //任务奖励
    @Json(name = "g")
    val taskReward: Int,
    //任务链接
    @Json(name = "h")
    val taskUrl: String,
    //任务排序数字
    @Json(name = "i")
    val taskSort: Int,


    //任务类型
    @Json(name = "j")
    val taskType: Int,


    //任务标签
    @Json(name = "k")
    val taskTag: String,

    //任务提示
    @Json(name = "l")
    val taskHint: String,
    //任务备注
    @Json(name = "m")
    val taskNote: String,
    //任务金币奖励文字（为空时不显示）
    @Json(name = "n")
    val taskGold: String? = null,
) {
    // The daily reward page reads these fields under their reply keys.
    val a: Int get() = taskId
    val g: Int get() = taskReward
    val j: Int get() = taskType
    val k: String get() = taskTag
}
