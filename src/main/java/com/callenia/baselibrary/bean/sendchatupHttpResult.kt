package com.callenia.baselibrary.bean

/**
 * The body of im/sendMsgToHelloRecommendUser. No caller builds one or reads a field of it.
 */
class sendchatupHttpResult
