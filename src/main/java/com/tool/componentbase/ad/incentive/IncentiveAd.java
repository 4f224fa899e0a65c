/*
 * Wraps RewardAdPresenter for one activity and tu, forwarding its RewardPopListener events
 * one-to-one to an AdCallback and dropping the material lists. show sends the current source as
 * the "source" extra, so setSource must be called before show to take effect. destroy hands
 * teardown to the presenter.
 */
package com.tool.componentbase.ad.incentive;

import android.app.Activity;

import com.daltedex.module_pixelpaint.commercial.ads.listener.RewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.tool.componentbase.ad.dialog.ContextAdDialog;

import java.util.HashMap;
import java.util.List;

/**
 * A page's reward video on one tu, over RewardAdPresenter: show plays it and the callback hears it
 * shown, rewarded and closed (or failed).
 */
public class IncentiveAd {
    private final RewardAdPresenter presenter;
    /**
     * Starts as "", so a show without setSource still sends the key with empty text.
     */
    private String source = "";

    public IncentiveAd(Activity activity, int tu, final AdCallback callback) {
        // The callback is captured here, so a null callback throws only when the first event
        // arrives.
        presenter = new RewardAdPresenter(activity, tu, new RewardPopListener() {
            @Override
            public void onAdShow() {
                callback.onAdShown();
            }

            @Override
            public void onReward(List<Object> materials) {
                callback.onAdRewarded();
            }

            @Override
            public void onFetchAdFailed() {
                callback.onAdFailed();
            }

            @Override
            public void onAdClose(List<Object> materials) {
                callback.onAdClosed();
            }
        });
    }

    /** Where the video is played from, sent with the request. */
    public void setSource(String source) {
        this.source = source;
    }

    public void setAdDialog(ContextAdDialog dialog) {
        presenter.setLoadingDialog(dialog);
    }

    public void show() {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("source", source);
        presenter.startRewardAD(extras);
    }

    public void destroy() {
        presenter.onDestroy();
    }
}
