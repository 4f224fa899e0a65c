/*
 * Stand-in for the eldedor mediation SDK's Kuaishou splash. showSplash() presents the stand-in
 * KsSplashScreenAd through the tree's KSSplashInteractionListener: presented, then finished.
 */
package com.eldedor.android.mediation.impl.ks;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.impl.BaseMaterial;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSSplashAd extends BaseMaterial implements ISplashMaterial {

    private final KsSplashScreenAd mSdkAd = new KsSplashScreenAd();

    public KSSplashAd(int tu) {
        super(tu, KSPlatform.SSP_ID);
    }

    public static KsSplashScreenAd getSdkAd(KSSplashAd ad) {
        return ad.mSdkAd;
    }

    @Override
    public void showSplash(Activity activity, ViewGroup container, ISplashListener listener) {
        mSdkAd.setSplashScreenAdListener(new KSSplashInteractionListener(this, listener));
        mSdkAd.show();
    }
}
