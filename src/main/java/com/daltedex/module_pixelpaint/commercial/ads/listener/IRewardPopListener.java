/*
 * Callbacks of PopupAdPresenter and RewardAdPresenter. The lists given to onReward and onAdClose
 * hold the one material being shown. For reward videos, onReward is always followed at once by
 * onVideoComplete.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * What a reward video or popup ad tells its caller, in the order it happens: fetched (or failed, or
 * ads are switched off), shown, clicked, reward verified, video complete, closed.
 */
public interface IRewardPopListener {

    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    /** Ads are switched off (the ad gate is closed): nothing is shown. */
    void onAdDisable();

    void onAdShow();

    void onAdClick();

    void onReward(List<Object> materials);

    void onVideoComplete();

    void onAdClose(List<Object> materials);
}
