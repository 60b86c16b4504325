package com.callenia.baselibrary.bean

/**
 * The reply of core/getUserVideoInfo. No caller reads a field of it.
 */
class UserVideoInfo
