/*
 * Checks LanguageUtil: Chinese characters become capital pinyin while other characters stay, and
 * each character-class test accepts only a whole non-empty string of that class.
 */
package com.callenia.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void chineseBecomesCapitalPinyinAndOtherCharactersStay() {
        // "张三" becomes "ZHANGSAN" and "A1" is kept as it is.
        assertEquals("ZHANGSANA1", LanguageUtil.INSTANCE.chineseToString("张三A1"));
    }

    @Test
    public void eachClassTakesOnlyAWholeStringOfItsCharacters() {
        assertTrue(LanguageUtil.INSTANCE.isChinese("中文"));
        // One Latin letter among Chinese characters makes the check fail; the same holds for a
        // digit in English below.
        assertFalse(LanguageUtil.INSTANCE.isChinese("中a"));
        assertTrue(LanguageUtil.INSTANCE.isNumber("2024"));
        // An empty string does not count as a number.
        assertFalse(LanguageUtil.INSTANCE.isNumber(""));
        assertTrue(LanguageUtil.INSTANCE.isEnglish("Lily"));
        assertFalse(LanguageUtil.INSTANCE.isEnglish("Lily1"));
    }
}
