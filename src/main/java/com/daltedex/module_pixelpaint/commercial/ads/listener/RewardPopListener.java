/*
 * An adapter base with empty bodies for the callbacks in between, so a subclass only has to write
 * onFetchAdFailed and onAdClose.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * An {@link IRewardPopListener} for callers that only care how the ad ends: closed, or not shown
 * at all (failed, or ads switched off, which counts as failed).
 */
public abstract class RewardPopListener implements IRewardPopListener {

    @Override
    public void onFetchAdSuccess(IMaterial material) {
    }

    @Override
    public void onAdDisable() {
        // Sending a disabled ad into onFetchAdFailed lets a subclass handle "no ad" in one place.
        onFetchAdFailed();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onReward(List<Object> materials) {
    }

    @Override
    public void onVideoComplete() {
    }
}
