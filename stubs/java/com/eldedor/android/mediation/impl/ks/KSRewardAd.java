/*
 * Stand-in for the eldedor mediation SDK's Kuaishou reward video. show() plays the stand-in
 * KsRewardVideoAd through the tree's KSRewardInteractionListener, which reports shown, reward
 * verified and closed.
 */
package com.eldedor.android.mediation.impl.ks;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterialListener;
import com.eldedor.android.mediation.impl.BaseMaterial;
import com.kwad.sdk.api.KsRewardVideoAd;

public class KSRewardAd extends BaseMaterial implements IIncentiveMaterial {

    private final KsRewardVideoAd mSdkAd = new KsRewardVideoAd();

    public KSRewardAd(int tu) {
        super(tu, KSPlatform.SSP_ID);
    }

    public static void notifyReward(KSRewardAd ad, float amount, String name) {
        ad.onReward();
    }

    /** Closing without a reward: the app hears only the close. */
    public static void notifyNoReward(KSRewardAd ad) {
    }

    public static KsRewardVideoAd getSdkAd(KSRewardAd ad) {
        return ad.mSdkAd;
    }

    @Override
    public void show(IMaterialListener listener) {
        mListener = listener;
        mSdkAd.setRewardAdInteractionListener(new KSRewardInteractionListener(this));
        mSdkAd.play();
    }
}
