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
}
