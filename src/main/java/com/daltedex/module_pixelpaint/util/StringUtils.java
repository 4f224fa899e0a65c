/*
 * The "null" match ignores case, so "NULL" also counts as empty, while a string of spaces does
 * not.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

public class StringUtils {

    /** True for null, "" and the text "null", which servers send for a missing value. */
    public static boolean isEmptyOrNullStr(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }
}
