/*
 * Stand-in for the eldedor mediation SDK: a native (embedded) ad card, bound into the app's
 * container through the app's ICustomMaterialView. The stand-in reports it shown.
 */
package com.eldedor.android.mediation.api;

import android.view.ViewGroup;

public interface IEmbeddedMaterial extends IMaterial {

    String getTitle();

    String getDescription();

    String getBannerUrl();

    void showEmbedded(ViewGroup container, ICustomMaterialView customView, IMaterialListener listener);

    /** Counts the card as seen by the view that will take the tap (a direct ad). */
    default void onImpressionForCallToAction(android.view.View view) {
    }

    /** Performs the ad's action (install or open the advertised app); the stand-in has no app. */
    default void callToAction(android.view.View view) {
    }

    /** The SSP that served the material (118: the direct-ad SSP); the stand-in's are none. */
    default int getZGSSPId() {
        return 0;
    }
}
