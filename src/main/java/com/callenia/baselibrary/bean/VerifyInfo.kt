package com.callenia.baselibrary.bean

/**
 * The reply of core/certifiInfo. No caller reads a field of it.
 */
class VerifyInfo
