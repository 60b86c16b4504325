package com.callenia.baselibrary.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Finds phone numbers in chat text.
 */
public class PhoneUtil {

    /** A mainland mobile number: 11 digits starting with 13 to 19, not part of a longer number. */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");

    /** Whether the text holds a mobile phone number (spaces and dashes between digits ignored). */
    public static boolean isPhoneNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String compact = text.replaceAll("[\\s-]", "");
        return MOBILE.matcher(compact).find();
    }
}
