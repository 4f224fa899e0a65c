/*
 * Stand-in for the eldedor mediation SDK: the app's own layout for a native ad, by its parts.
 */
package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

public interface ICustomMaterialView {

    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getOptOutView();

    ImageView getFlurryBrandLogo();

    ImageView getPangolinLogo();
}
