/*
 * Typed get and set wrappers over one SharedPreferences file. prefs(name) is shared with UserPref,
 * which uses it for another file.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's key/value settings, in the default SharedPreferences file of the package.
 */
public class PrefUtil {

    static SharedPreferences prefs(String name) {
        return BaseUtil.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // packageName + "_preferences" is the file PreferenceManager uses by default, so both see
        // the same values.
        return prefs(BaseUtil.getAppContext().getPackageName() + "_preferences");
    }

    public static boolean getKeyBoolean(String key, boolean def) {
        // Reading a key with a different type than it was written with throws ClassCastException.
        return prefs().getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static String getKeyString(String key, String def) {
        // def is returned only when the key is absent.
        return prefs().getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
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
}
