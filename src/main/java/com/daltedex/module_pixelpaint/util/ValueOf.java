package com.daltedex.module_pixelpaint.util;

/**
 * Number conversions that callers use on server values.
 */
public class ValueOf {

    public static long toLong(int value) {
        return value;
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
