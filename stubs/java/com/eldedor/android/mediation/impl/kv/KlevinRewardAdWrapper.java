/*
 * Stand-in for the eldedor mediation SDK's Klevin reward ad wrapper: it holds the SDK ad.
 */
package com.eldedor.android.mediation.impl.kv;

import com.tencent.klevin.ads.ad.RewardAd;

public class KlevinRewardAdWrapper {

    final RewardAd rewardAd;

    public KlevinRewardAdWrapper(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }
}
