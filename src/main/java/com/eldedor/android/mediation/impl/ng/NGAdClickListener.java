package com.eldedor.android.mediation.impl.ng;

import android.view.View;

class NGAdClickListener implements View.OnClickListener {

    final NGAd ad;
    final View view;

    NGAdClickListener(NGAd ad, View view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ad.onClick();
        ad.sdkAd.onClicked(this.view);
        NGPlatform.tracker.trackAdClick(ad);
    }

}
