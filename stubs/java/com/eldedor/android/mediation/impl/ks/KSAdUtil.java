/*
 * Stand-in for the eldedor mediation SDK's Kuaishou helper: the stand-in ads carry no track info.
 */
package com.eldedor.android.mediation.impl.ks;

public class KSAdUtil {

    public static String getTrackInfo(Object sdkAd) {
        return "";
    }
}
