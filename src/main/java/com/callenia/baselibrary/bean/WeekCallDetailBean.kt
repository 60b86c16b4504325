package com.callenia.baselibrary.bean

/**
 * The reply of core/weekCallDetail. It is handed on as it is; no caller reads a field of it.
 */
class WeekCallDetailBean
