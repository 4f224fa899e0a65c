package com.daltedex.module_pixelpaint.util;

/**
 * Number conversions that box nothing.
 */
public class ValueOf {

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static long toLong(int value) {
        return value;
    }
}
