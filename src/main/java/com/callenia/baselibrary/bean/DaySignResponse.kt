package com.callenia.baselibrary.bean

/**
 * Reply of core/doDaySign. Its callers judge the result by the wrapper alone.
 * A data class needs at least one property, hence a plain class.
 */
class DaySignResponse
