/*
 * Stand-in for the Tencent Klevin ad SDK's reward ad (not part of this build): the type and its
 * load callbacks.
 */
package com.tencent.klevin.ads.ad;

public class RewardAd {

    public interface RewardAdLoadListener {
        void onAdLoaded(Object ad);

        void onAdLoadError(int code, String message);

        void onVideoPrepared(RewardAd ad);
    }
}
