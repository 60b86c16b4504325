package com.callenia.baselibrary.bean

/**
 * The body of core/getRecommList. No caller builds one.
 */
class OnlineUserRequest
