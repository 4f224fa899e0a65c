/*
 * Fetches a reward video from the mediation layer, which returns the material directly, and stores
 * it through AbsAdPresenter, so it lives until the next successful request or onDestroy.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.eldedor.android.mediation.api.IIncentiveMaterial;

import java.util.Map;

/**
 * Keeps a reward video for one ad space (tu) fetched ahead of time; each request replaces the one
 * kept. Nothing is fetched with ads switched off.
 */
public class CacheRewardAdPresenter extends AbsAdPresenter {
    private static final String TAG = "CacheRewardAdPresenter";

    private final Context mContext;

    public CacheRewardAdPresenter(Context context, int tu) {
        mContext = context;
        mTu = tu;
        mPrefetchAd = true;
    }

    /**
     * @param extras extra request parameters; no caller passes any
     */
    public void requestRewardAD(Map<String, Object> extras) {
        // With the ad gate closed nothing is fetched, and any video already kept stays.
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        IIncentiveMaterial material = bbase.carrack().fetchIncentiveMaterial(mTu);
        // A failed fetch is only logged, and the earlier video is kept.
        if (material == null) {
            TLog.i(TAG, "cache failed, tu: " + mTu);
            return;
        }
        // The old material is destroyed only once a new one has arrived, so at most one video per
        // tu is kept.
        destroyAd(mTu);
        keepMaterial(material);
    }
}
