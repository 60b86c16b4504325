package com.callenia.baselibrary.bean

/**
 * The reply of core/uploadLocation. No caller reads a field of it.
 */
class maplocation
