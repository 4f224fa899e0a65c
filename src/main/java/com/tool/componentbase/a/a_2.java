package com.tool.componentbase.a;

import com.daltedex.smartdialer.utils.AdGateUtil;

/** TEMP (the ad layer's): the ad on/off gate. */
public class a_2 {
    public static boolean a() {
        return AdGateUtil.isAdOpen();
    }
}
