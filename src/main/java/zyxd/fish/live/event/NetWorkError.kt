/*
 * Event object that carries the text of a network error.
 */
package zyxd.fish.live.event

class NetWorkError(//错误消息
    val errorMsg: String
)
