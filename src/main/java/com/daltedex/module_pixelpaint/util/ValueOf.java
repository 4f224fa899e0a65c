package com.daltedex.module_pixelpaint.util;

/** Lenient number conversion. */
public class ValueOf {

    /** @return the number {@code value} holds or spells, or 0 */
    public static long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
