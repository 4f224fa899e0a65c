/*
 * Passes a tap to the wrapped second-style BD SDK ad, then to the ad's own click handling and
 * platform click tracking.
 */
package com.eldedor.android.mediation.impl.bd;

import android.view.View;

class BDSecondAdClickListener implements View.OnClickListener {

    final BDSecondNativeAd ad;
    final View view;

    BDSecondAdClickListener(BDSecondNativeAd ad, View view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // A null SDK ad means the tap does nothing. The view stored at construction is the one
        // handed to handleClick.
        if (ad.sdkAd != null) {
            ad.sdkAd.handleClick(this.view);
            ad.onClick();
            BDPlatform.tracker.trackAdClick(ad);
        }
    }

}
