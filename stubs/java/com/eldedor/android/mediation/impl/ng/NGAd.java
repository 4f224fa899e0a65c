/*
 * Stand-in for the eldedor mediation SDK's NG ad, the stand-in's popup material: show() reports it
 * shown, then closed as the user would close it. SdkAd stands in for the NG SDK's ad.
 */
package com.eldedor.android.mediation.impl.ng;

import android.view.View;

import com.eldedor.android.mediation.api.IMaterialListener;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.impl.BaseMaterial;

public class NGAd extends BaseMaterial implements IPopupMaterial {

    /** Stand-in for the NG SDK's ad object. */
    public interface SdkAd {
        void onClicked(View view);
    }

    /** The stand-in ad has no landing page: a click is only counted. */
    SdkAd sdkAd = view -> { };

    public NGAd(int tu) {
        super(tu, NGPlatform.SSP_ID);
    }

    @Override
    public void show(IMaterialListener listener) {
        mListener = listener;
        onSSPShown();
        NGPlatform.tracker.trackAdExpose(sdkAd, this);
        onClose();
    }
}
