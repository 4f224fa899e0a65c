/*
 * Stand-in for the eldedor mediation SDK's Baidu native ad, the stand-in's embedded material:
 * showEmbedded() puts the app's ad layout into the container with a fixed title and description,
 * hands taps on it to the tree's BDAdClickListener, and reports it shown.
 */
package com.eldedor.android.mediation.impl.bd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialListener;
import com.eldedor.android.mediation.impl.BaseMaterial;

public class BDNativeAd extends BaseMaterial implements IEmbeddedMaterial {

    public static final String TITLE = "Stand-in ad";
    public static final String DESCRIPTION = "An ad from the mediation stand-in";

    /** The stand-in ad has no landing page: a click is only counted. */
    NativeResponse sdkAd = view -> { };

    public BDNativeAd(int tu) {
        super(tu, BDPlatform.SSP_ID);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public String getBannerUrl() {
        return "";
    }

    @Override
    public void showEmbedded(ViewGroup container, ICustomMaterialView customView, IMaterialListener listener) {
        mListener = listener;
        View root = customView.getRootView();
        setText(customView.getTitleView(), TITLE);
        setText(customView.getDescriptionView(), DESCRIPTION);
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.removeAllViews();
        container.addView(root);
        View cta = customView.getCTAView() != null ? customView.getCTAView() : root;
        cta.setOnClickListener(new BDAdClickListener(this, cta));
        onSSPShown();
        BDPlatform.tracker.trackAdExpose(sdkAd, this);
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
