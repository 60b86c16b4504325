/*
 * Event holding a remark nickname for a user.
 */
package zyxd.fish.live.event

class remarkeve(
    //备注昵称
    var remarknick: String
)
