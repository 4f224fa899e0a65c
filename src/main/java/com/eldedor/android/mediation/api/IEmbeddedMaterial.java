package com.eldedor.android.mediation.api;

/** TEMP (the ad layer's): an embedded (native) ad material. */
public interface IEmbeddedMaterial extends IMaterial {
    String getBannerUrl();

    String getTitle();

    String getDescription();
}
