package com.callenia.baselibrary.bean

/**
 * The reply of core/getMsgStatus. No caller reads a field of it.
 */
class SystemMsgResponse
