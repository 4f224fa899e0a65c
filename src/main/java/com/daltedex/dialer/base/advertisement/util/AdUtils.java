/*
 * Answers whether ads are on by asking AdGateUtil, with no logic of its own.
 */
package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.smartdialer.utils.AdGateUtil;

/** The ad on/off gate under the name the base module's callers use. */
public class AdUtils {

    public static boolean isAdOpen() {
        return AdGateUtil.isAdOpen();
    }
}
