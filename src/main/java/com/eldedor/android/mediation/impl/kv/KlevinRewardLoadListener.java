/*
 * Receives load results for a Klevin reward ad and passes them to its holder. On success the ad is
 * stored in the holder, wrapped and reported as loaded. On failure the code is reported and then
 * recorded under a fixed key.
 */
package com.eldedor.android.mediation.impl.kv;

import com.tencent.klevin.ads.ad.RewardAd;

class KlevinRewardLoadListener implements RewardAd.RewardAdLoadListener {

    final KlevinRewardAdHolder holder;
    /**
     * The wrapper from the most recent successful load, null until one succeeds.
     */
    KlevinRewardAdWrapper wrapper;

    KlevinRewardLoadListener(KlevinRewardAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVideoPrepared(RewardAd rewardAd) {

    }

    public void handleAdLoaded(RewardAd klevinRewardAd) {
        // This must be stored first because the wrapper is built from holder.rewardAd.
        holder.rewardAd = klevinRewardAd;
        wrapper = new KlevinRewardAdWrapper(holder.rewardAd);
        holder.onLoadSucceed(wrapper);
    }

    @Override
    public void onAdLoadError(int code, String message) {
        holder.onLoadFailed(code, message);
        holder.recordErrorCode("KLEVIN_ERROR_CODE_HDS", code, message);
    }

    @Override
    public void onAdLoaded(Object klevinRewardAd) {
        handleAdLoaded((RewardAd) klevinRewardAd);
    }
}
