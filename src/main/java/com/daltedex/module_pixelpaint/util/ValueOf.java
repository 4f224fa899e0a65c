/*
 * Widens ints, prints numbers as text, and parses text into longs, giving 0 for anything
 * Long.parseLong rejects.
 */
package com.daltedex.module_pixelpaint.util;

/**
 * Number conversions that callers use on server values.
 */
public class ValueOf {

    public static long toLong(int value) {
        return value;
    }

    /** A number sent as text; 0 when it isn't one. */
    public static long toLong(String value) {
        try {
            // Null, "12.5" and " 7" all throw NumberFormatException here and come back as 0.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
