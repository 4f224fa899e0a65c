/*
 * Stand-in for the business SDK's ad engine ("carrack"): it fills an ad space (tu) whose source the
 * app created in the mediation manager (the tus of app_init) with a stand-in material, keeping the
 * tu as is, unless that network is intercepted; any other space gets none. Reward videos are
 * Kuaishou stand-ins, popups NG stand-ins, embedded cards Baidu stand-ins and splashes Kuaishou
 * stand-ins; all bid the same eCPM.
 */
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.impl.bd.BDNativeAd;
import com.eldedor.android.mediation.impl.bd.BDPlatform;
import com.eldedor.android.mediation.impl.ks.KSPlatform;
import com.eldedor.android.mediation.impl.ks.KSRewardAd;
import com.eldedor.android.mediation.impl.ks.KSSplashAd;
import com.eldedor.android.mediation.impl.ng.NGAd;
import com.eldedor.android.mediation.impl.ng.NGPlatform;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Carrack {

    private final Map<Integer, Integer> mTemplateWidths = new HashMap<>();

    public MediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    /** Every stand-in material bids the same, so the first tu with a source wins; 0 if none has one. */
    public int getHighestEcpmMaterialSpace(List<Integer> tuList) {
        for (Integer tu : tuList) {
            if (tu != null && getMediationManager().getSourceType(tu) != 0) {
                return tu;
            }
        }
        return 0;
    }

    public void setTemplateSize(int tu, int widthPx) {
        mTemplateWidths.put(tu, widthPx);
    }

    public ISplashMaterial fetchSplashMaterial(int tu) {
        return new KSSplashAd(tu);
    }

    public void showSplash(int tu, String factoryName, Activity activity, ViewGroup container, ISplashListener listener) {
        new KSSplashAd(tu).showSplash(activity, container, listener);
    }

    public IIncentiveMaterial fetchIncentiveMaterial(int tu) {
        return served(tu, KSPlatform.SSP_ID) ? new KSRewardAd(tu) : null;
    }

    public IPopupMaterial fetchPopupMaterial(int tu) {
        return served(tu, NGPlatform.SSP_ID) ? new NGAd(tu) : null;
    }

    public IEmbeddedMaterial fetchEmbeddedMaterial(int tu) {
        return served(tu, BDPlatform.SSP_ID) ? new BDNativeAd(tu) : null;
    }

    /** A source was created for tu and its network (SSP) is not intercepted. */
    private boolean served(int tu, int sspId) {
        return getMediationManager().getSourceType(tu) != 0 && !getMediationManager().isPlatformIntercepted(sspId);
    }
}
