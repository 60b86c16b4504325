package com.callenia.baselibrary.bean

/**
 * Passed to MFGT.gotoLiveRoomActivity, which reads nothing of it.
 * A data class needs at least one property, hence a plain class.
 */
class Anchor
