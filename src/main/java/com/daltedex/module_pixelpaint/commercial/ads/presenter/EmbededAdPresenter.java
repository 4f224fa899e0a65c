package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;

/** TEMP (the ad layer's): an embedded ad that has no fill. */
public class EmbededAdPresenter {

    public EmbededAdPresenter(int adId) {
    }

    public void showEmbededAd(AdContainer container, AdCustomMaterialView view, IAdListener listener) {
        if (listener != null) listener.onFetchAdFailed();
    }

    public void onDestroy() {
    }
}
