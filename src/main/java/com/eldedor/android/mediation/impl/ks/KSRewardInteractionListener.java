/*
 * Relays KS reward-video events to a KSRewardAd: play start counts as exposure, clicks are tracked
 * locally and through IZGApi, and closing the page reports the reward outcome. The rewardVerified
 * flag links onRewardVerify to onPageDismiss, so a no-reward notice goes out only when
 * verification never arrived.
 */
package com.eldedor.android.mediation.impl.ks;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;

public final class KSRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    final KSRewardAd ad;
    /**
     * Set on verification and never cleared in this class, so one instance covers one showing.
     */
    private boolean rewardVerified;

    KSRewardInteractionListener(KSRewardAd ad) {
        this.ad = ad;
    }

    @Override
    public void onRewardVerify() {
        rewardVerified = true;
        KSRewardAd.notifyReward(ad, 0.0F, "");
    }

    @Override
    public void onRewardStepVerify(int i, int i1) {
    }

    @Override
    public void onVideoPlayStart() {
        ad.onSSPShown();
        KSPlatform.companion.getTracker().trackAdExpose(KSRewardAd.getSdkAd(ad), ad);
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
    }

    @Override
    public void onVideoSkipToEnd(long l) {
    }

    @Override
    public void onPageDismiss() {
        if (!rewardVerified) {
            KSRewardAd.notifyNoReward(ad);
        }
        // Close is reported after the reward or no-reward notice, whichever applies.
        ad.onClose();
    }

    @Override
    public void onAdClicked() {
        ad.onClick();
        KSPlatform.companion.getTracker().trackAdClick(ad);
        IZGApi gApi = Repository.getZGApi();
        // The click reaches the tracking API only when one is registered. The null arguments are
        // fields this click leaves unset.
        if (gApi != null) {
            gApi.trackAppAd(ad.getMaterialSpace(), ad.getConfigId(), ad.getSSPId(), ad.getPlacement(), ad.getOuterGroupIndex(), ad.getInnerGroupIndex(), null, null, KSAdUtil.getTrackInfo(KSRewardAd.getSdkAd(ad)), null, true, ad.getUpdatedEcpm());
        }
    }
}
