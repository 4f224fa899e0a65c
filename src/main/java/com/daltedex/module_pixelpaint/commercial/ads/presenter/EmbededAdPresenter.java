/*
 * Checks the ad gate, fetches an embedded material for the tu, binds it into the given container
 * and custom view when both are there, and then reports to the stored listener. The listener field
 * is shared with the click callback, so clearing it in onDestroy silences later clicks. The
 * material is never kept in AbsAdPresenter's list, so onDestroy here does not destroy it.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialListener;

/**
 * Fetches an embedded (native card) ad for one ad space (tu). With the caller's layout it is bound
 * into the container before the listener hears onFetchAdSuccess, so the caller finds its views
 * filled; without one the caller builds its own view from the material. The fetched material is
 * the caller's to destroy.
 */
public class EmbededAdPresenter extends AbsAdPresenter {
    private static final String TAG = "EmbededAdPresenter";

    private IAdListener mListener;

    public EmbededAdPresenter(int tu) {
        mTu = tu;
    }

    public void showEmbededAd(AdContainer container, ICustomMaterialView customView, IAdListener listener) {
        // The listener is stored before the gate check, so every outcome, disable included, goes
        // to this call's listener; a later call replaces it.
        mListener = listener;
        if (!AdGateUtil.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        IEmbeddedMaterial material = bbase.carrack().fetchEmbeddedMaterial(mTu);
        if (material == null) {
            TLog.i(TAG, "fetch failed, tu: " + mTu);
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }
        // Binding needs both the container and the custom view; if either is missing, the material
        // only goes to the listener.
        if (container != null && customView != null) {
            // The container is tagged with the tu before the material is shown in it.
            container.setTu(mTu);
            material.showEmbedded(container, customView, new IMaterialListener() {
                // Only clicks are forwarded; the shown, reward and close events of an embedded ad
                // are dropped.
                @Override
                public void onShown() {
                }

                @Override
                public void onClick() {
                    if (mListener != null) mListener.onAdClick();
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onClose() {
                }
            });
        }
        if (mListener != null) {
            mListener.onFetchAdSuccess(material);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, clicks on an ad that is still showing reach no listener.
        mListener = null;
    }
}
