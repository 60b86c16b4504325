package com.callenia.baselibrary.bean

/**
 * The reply of login/genName. No caller reads a field of it.
 */
class NickNameResp
