/*
 * Forwards to AdGateUtil.isAdOpen on every call, so the answer is never cached here.
 */
package com.tool.componentbase.ad;

import com.daltedex.smartdialer.utils.AdGateUtil;

/**
 * Whether the components may show ads: the app's ad gate decides.
 */
public class AdSwitch {

    public static boolean isAdEnabled() {
        return AdGateUtil.isAdOpen();
    }
}
