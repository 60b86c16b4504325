/*
 * Converts text to pinyin one character at a time and tests whether whole strings are Chinese
 * characters, digits or ASCII letters.
 */
package com.callenia.baselibrary.utils

import com.github.promeg.pinyinhelper.Pinyin

object LanguageUtil {

    fun chineseToString(str: String): String {
        val buf = StringBuffer()
        val chars = str.toCharArray()
        chars.forEach {
            buf.append(Pinyin.toPinyin(it))
        }
        return buf.toString()
    }

    fun isChinese(str: String): Boolean {
        // matches requires the entire string to fit, so empty or mixed strings return false. For
        // example, "中a" fails.
        val regex = Regex("[\\u4e00-\\u9fa5]+")
        return regex.matches(str)
    }

    fun isNumber(str: String): Boolean {
        val regex = Regex("[0-9]+")
        return regex.matches(str)
    }

    fun isEnglish(str: String): Boolean {
        val regex = Regex("[a-zA-Z]+")
        return regex.matches(str)
    }

}
