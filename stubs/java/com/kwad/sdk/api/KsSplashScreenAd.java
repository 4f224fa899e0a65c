/*
 * Stand-in for the Kuaishou ad SDK's splash (not part of this build). show() presents it and ends
 * it at once.
 */
package com.kwad.sdk.api;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private SplashScreenAdInteractionListener mListener;

    public void setSplashScreenAdListener(SplashScreenAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * No view is shown here; the click, skip, error and download-tip callbacks never fire.
     */
    public void show() {
        SplashScreenAdInteractionListener l = mListener;
        if (l == null) return;
        l.onAdShowStart();
        l.onAdShowEnd();
    }
}
