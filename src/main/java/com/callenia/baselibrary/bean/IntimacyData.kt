package com.callenia.baselibrary.bean

/**
 * Reply of core/getIntimacy for a RequestUserInfo body. No code reads a field of it.
 * A data class needs at least one property, hence a plain class.
 */
class IntimacyData
