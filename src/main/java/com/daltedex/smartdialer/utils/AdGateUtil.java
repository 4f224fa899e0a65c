/*
 * Reads one boolean setting that defaults to false and inverts it, so a fresh install with no
 * value has ads open.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The ad gate: ads are open unless the gate was closed (for example for a store review build),
 * which is kept in the setting KEY_AD_CLOSED.
 */
public class AdGateUtil {

    public static final String KEY_AD_CLOSED = "key_ad_gate_closed";

    public static boolean isAdOpen() {
        return !PrefUtil.getKeyBoolean(KEY_AD_CLOSED, false);
    }
}
