/*
 * Bridges KS splash-screen callbacks to a KSSplashAd and an optional ISplashListener. Show start
 * marks the ad as shown, tells the listener it is present and tracks exposure. Clicks are tracked
 * locally and through IZGApi when one exists. Show end and skip both map to onSkipOrFinish, and
 * show errors map to onError. Download-tip dialog callbacks are ignored.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;

import org.jetbrains.annotations.Nullable;

public final class KSSplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {

    final KSSplashAd ad;
    /**
     * May be null, so every callback checks it before use.
     */
    final ISplashListener listener;

    KSSplashInteractionListener(KSSplashAd ad, ISplashListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }

    @Override
    public void onAdClicked() {
        ad.onClick();
        if (listener != null) {
            listener.onClick();
        }

        // Click tracking runs whether or not a listener is attached.
        KSPlatform.companion.getTracker().trackAdClick(ad);
        IZGApi gApi = Repository.getZGApi();
        if (gApi != null) {
            gApi.trackAppAd(ad.getMaterialSpace(), ad.getConfigId(), ad.getSSPId(), ad.getPlacement(), ad.getOuterGroupIndex(), ad.getInnerGroupIndex(), null, null, KSAdUtil.getTrackInfo(KSSplashAd.getSdkAd(ad)), null, true, ad.getUpdatedEcpm());
        }
    }

    @Override
    public void onAdShowStart() {
        ad.onSSPShown();
        if (listener != null) {
            listener.onPresent();
        }
        KSPlatform.companion.getTracker().trackAdExpose(KSSplashAd.getSdkAd(ad), ad);
    }

    @Override
    public void onAdShowError(int i, @Nullable String s) {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onAdShowEnd() {
        if (listener != null) {
            listener.onSkipOrFinish();
        }
    }

    @Override
    public void onSkippedAd() {
        // A skip reports the same event as a natural end, so the listener cannot tell them apart.
        if (listener != null) {
            listener.onSkipOrFinish();
        }
    }

}
