/*
 * Matches the typed account against two precompiled patterns.
 */
package com.tool.supertalent.withdraw.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the withdraw account the user types in.
 */
public class AccountUtil {
    /**
     * Eleven digits with a leading 1, and nothing else.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * An Alipay account is a mobile number or an e-mail address; anything else is invalid.
     */
    public static boolean isInvalidAccount(String account) {
        // Null or empty counts as invalid before any pattern runs, since TextUtils.isEmpty treats
        // both alike.
        if (TextUtils.isEmpty(account)) {
            return true;
        }
        return !PHONE.matcher(account).matches() && !EMAIL.matcher(account).matches();
    }
}
