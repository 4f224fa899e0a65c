package com.daltedex.module_pixelpaint.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/** TEMP (the ad layer's): embedded ad callbacks. */
public interface IAdListener {
    void onFetchAdFailed();

    void onFetchAdSuccess(IMaterial material);

    void onAdDisable();

    void onAdClick();
}
