package com.callenia.baselibrary.bean

/**
 * The reply of core/viewContactDetails to a RequestUserInfo. No caller reads a field of it.
 */
class viewContactDetails
