/*
 * Stand-in for the eldedor mediation SDK's Klevin reward ad holder: it keeps the load's outcome.
 */
package com.eldedor.android.mediation.impl.kv;

import com.tencent.klevin.ads.ad.RewardAd;

public class KlevinRewardAdHolder {

    RewardAd rewardAd;
    KlevinRewardAdWrapper loaded;
    String lastError;

    void onLoadSucceed(KlevinRewardAdWrapper wrapper) {
        loaded = wrapper;
    }

    void onLoadFailed(int code, String message) {
        loaded = null;
    }

    void recordErrorCode(String key, int code, String message) {
        lastError = key + ":" + code + ":" + message;
    }
}
