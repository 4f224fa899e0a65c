/*
 * The same typed accessors as PrefUtil, over the separate file "user_pref", where AccountUtil
 * keeps the auth token.
 */
package com.daltedex.dialer.base.pref;

import android.content.SharedPreferences;

/**
 * Settings of the signed-in user, in their own SharedPreferences file.
 */
public class UserPref {

    private static SharedPreferences prefs() {
        // A file of its own, so its keys never collide with those in PrefUtil's default file.
        return PrefUtil.prefs("user_pref");
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        // A string is read back only from a string entry; another type under the same key throws
        // ClassCastException.
        return prefs().getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void deleteKey(String key) {
        // Removing the auth token's key this way makes AccountUtil.getAuthToken return "", so
        // isLogged returns false.
        prefs().edit().remove(key).apply();
    }
}
