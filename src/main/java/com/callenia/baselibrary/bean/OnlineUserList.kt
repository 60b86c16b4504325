package com.callenia.baselibrary.bean

/**
 * The reply of core/getRecommList. No caller reads a field of it.
 */
class OnlineUserList
