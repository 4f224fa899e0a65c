/*
 * Supplies the mediation SDK with the views of a native ad layout. The constructor inflates the
 * layout once with the application context. Each getter then looks up its part of that root by
 * resource id on every call.
 */
package com.daltedex.module_pixelpaint.commercial.ads.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.project.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;

public class AdCustomMaterialView implements ICustomMaterialView {
    private View mRoot;

    public AdCustomMaterialView(@LayoutRes int layoutId) {
        // With a null parent, the root view gets no layout params from its layout_ attributes.
        mRoot = LayoutInflater.from(bbase.app()).inflate(layoutId, null);
    }

    public View getmRoot() {
        // Returns the same view as getRootView.
        return mRoot;
    }

    @NonNull
    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public View getTitleView() {
        // findViewById returns null when the layout has no view with this id.
        return mRoot.findViewById(R.id.title);
    }

    @NonNull
    @Override
    public View getIconView() {
        return mRoot.findViewById(R.id.icon);
    }

    @NonNull
    @Override
    public View getBannerView() {
        return mRoot.findViewById(R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return mRoot.findViewById(R.id.description);
    }

    @Override
    public View getCTAView() {
        return mRoot.findViewById(R.id.cta);
    }

    @NonNull
    @Override
    public View getAdChoiceView() {
        return mRoot.findViewById(R.id.ad_choice);
    }

    @NonNull
    @Override
    public View getAdTagView() {
        return mRoot.findViewById(R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        // The cast throws ClassCastException if the view with this id is not an ImageView.
        return (ImageView) mRoot.findViewById(R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return (ImageView) mRoot.findViewById(R.id.flurry_brand_logo);
    }

    @NonNull
    @Override
    public ImageView getPangolinLogo() {
        // Looks up the same id as getOptOutView, so both return the same view.
        return (ImageView) mRoot.findViewById(R.id.opt_out_view);
    }

    public ImageView getCustomIV(){
        return (ImageView) mRoot.findViewById(R.id.iv_custom);
    }
}
