/*
 * Turns a tap on a view into a click on the wrapped BD SDK ad, the ad's own click handling and
 * platform click tracking.
 */
package com.eldedor.android.mediation.impl.bd;

import android.view.View;

class BDAdClickListener implements View.OnClickListener {

    final BDNativeAd ad;
    final View view;

    BDAdClickListener(BDNativeAd ad, View view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // When the SDK ad is null the tap is ignored. The view given at construction is passed on,
        // not the tapped one.
        if (ad.sdkAd != null) {
            ad.sdkAd.handleClick(this.view);
            ad.onClick();
            BDPlatform.tracker.trackAdClick(ad);
        }
    }

}
