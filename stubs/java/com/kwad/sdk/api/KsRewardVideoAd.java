/*
 * Stand-in for the Kuaishou ad SDK's reward video (not part of this build). play() runs the
 * video at once: start, reward verified, end, page dismissed.
 */
package com.kwad.sdk.api;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Click, error, skip and step-verify callbacks never fire here, and all four calls run on the
     * caller's thread, unlike the SDK's real playback.
     */
    public void play() {
        RewardAdInteractionListener l = mListener;
        if (l == null) return;
        l.onVideoPlayStart();
        l.onRewardVerify();
        l.onVideoPlayEnd();
        l.onPageDismiss();
    }
}
