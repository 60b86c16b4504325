package com.callenia.baselibrary.bean

/**
 * The body of core/wechatTakeout. No caller builds one.
 */
class RecommListRequest
