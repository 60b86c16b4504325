package com.callenia.baselibrary.bean

/**
 * The reply of core/googleIAPCallBack. No caller reads a field of it.
 */
class PayData
