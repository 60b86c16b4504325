package com.callenia.baselibrary.bean

/**
 * The reply of core/visiterList. No caller reads a field of it.
 */
class visiterList
