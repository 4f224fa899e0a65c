/*
 * Stand-in for the eldedor mediation SDK's second Baidu native ad kind; it behaves as BDNativeAd.
 */
package com.eldedor.android.mediation.impl.bd;

public class BDSecondNativeAd extends BDNativeAd {

    public BDSecondNativeAd(int tu) {
        super(tu);
    }
}
