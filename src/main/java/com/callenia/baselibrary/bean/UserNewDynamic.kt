package com.callenia.baselibrary.bean

/**
 * The reply of core/getDynamicNewPicList. No caller reads a field of it.
 */
class UserNewDynamic
