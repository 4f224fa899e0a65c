package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/** TEMP (the ad layer's): reward video callbacks. */
public interface IRewardPopListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdShow();

    void onAdClick();

    void onAdClose(List<Object> payloads);

    void onAdDisable();

    void onReward(List<Object> payloads);

    void onVideoComplete();
}
