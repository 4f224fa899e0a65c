/*
 * Static pass-throughs for string settings; each one delegates unchanged, so default handling and
 * storage belong to the base UserPref.
 */
package com.daltedex.smartdialer.pref;

/**
 * The same settings as {@link com.daltedex.dialer.base.pref.UserPref}.
 */
public class UserPref {

    public static String getKeyString(String key, String def) {
        return com.daltedex.dialer.base.pref.UserPref.getKeyString(key, def);
    }

    public static void setKey(String key, String value) {
        com.daltedex.dialer.base.pref.UserPref.setKey(key, value);
    }
}
