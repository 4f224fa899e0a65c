/*
 * Typed getters and setters over a content provider's key/value table. Every value is stored as
 * text and parsed back by the getter. Every call goes through the app's ContentResolver.
 */
package com.daltedex.dialer.base.pref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.model.provider.PreferenceEssentialProvider;
import com.daltedex.smartdialer.model.provider.PreferenceEssentialProvider.PreferenceColumns;

/**
 * Settings that must survive a reset of the ordinary ones (install-time flags, the device's
 * identity), kept as text in the "essential" key/value table of PreferenceEssentialProvider.
 */
public class PrefEssentialUtil {

    /**
     * The selection matches one key. The key is bound as an argument, not pasted into the SQL.
     */
    private static final String WHERE_KEY = PreferenceColumns.KEY + "=?";

    private static ContentResolver resolver() {
        return BaseUtil.getAppContext().getContentResolver();
    }

    /** The key's value, or null when the table has none. */
    private static String get(String key) {
        // try-with-resources closes the cursor, and Java skips a null cursor, which reads as no
        // value. Only the first matching row is read.
        try (Cursor c = resolver().query(PreferenceEssentialProvider.BASE_URI, new String[]{PreferenceColumns.VALUE},
                WHERE_KEY, new String[]{key}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(PreferenceColumns.KEY, key);
        values.put(PreferenceColumns.VALUE, value);
        // Updates first and inserts only when no row changed, so an existing key isn't given a
        // second row.
        if (resolver().update(PreferenceEssentialProvider.BASE_URI, values, WHERE_KEY, new String[]{key}) == 0) {
            resolver().insert(PreferenceEssentialProvider.BASE_URI, values);
        }
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        String value = get(key);
        // Only "true", in any case, reads as true. "yes" or "1" give false, not def.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static long getKeyLong(String key, long def) {
        String value = get(key);
        // Text that isn't a whole number, such as "true", throws NumberFormatException.
        return value == null ? def : Long.parseLong(value);
    }

    public static String getKeyString(String key, String def) {
        String value = get(key);
        // A stored "" is returned as it is; def applies only when no row exists.
        return value == null ? def : value;
    }

    public static void setKey(String key, boolean value) {
        set(key, String.valueOf(value));
    }

    public static void setKey(String key, long value) {
        set(key, String.valueOf(value));
    }

    public static void setKey(String key, String value) {
        set(key, value);
    }

    public static void deleteKey(String key) {
        // Removes every row with the key, so the getters then return their defaults.
        resolver().delete(PreferenceEssentialProvider.BASE_URI, WHERE_KEY, new String[]{key});
    }
}
