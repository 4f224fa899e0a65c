/*
 * Callbacks that EmbededAdPresenter calls: exactly one of success, failure or disable for each
 * request, then onAdClick for every click on a bound ad.
 */
package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/**
 * What an embedded (native card) ad tells its caller.
 */
public interface IAdListener {

    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    /** Ads are switched off (the ad gate is closed): nothing is requested. */
    void onAdDisable();

    void onAdClick();
}
